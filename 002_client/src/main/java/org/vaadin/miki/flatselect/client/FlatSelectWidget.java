package org.vaadin.miki.flatselect.client;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.VerticalPanel;

public class FlatSelectWidget extends VerticalPanel {

    private static final class OptionButton extends Button {

        private final int index;

        private OptionButton(final String caption, final int index) {
            super();
            this.index = index;
            setText(caption);
        }
    }

    public interface Callback {

        void buttonClicked(int index);
    }

    /**
     * Sets options, replacing the current ones.
     * @param callback the callback
     * @param options the option captions
     * @param optionsPerRow how many options to display per row; 0 or negative for maximum horizontal expanse
     * @param selected the index of selected option
     */
    public void setOptions(final Callback callback, final String[] options, final int optionsPerRow, final int selected) {
        clear();

        HorizontalPanel panel = null;

        // Without this single row, panel would still be null when the first button is added, so
        // zero or negative means one row for all options, even an empty one.
        if(optionsPerRow <= 0) {
            panel = new HorizontalPanel();
            add(panel);
        }

        for(int i = 0; i < options.length; ++i) {
            // Starts a new row every optionsPerRow options: 5 options at 2 per row give rows of 2,
            // 2 and 1.
            if(optionsPerRow > 0 && i % optionsPerRow == 0) {
                panel = new HorizontalPanel();
                add(panel);
            }
            final OptionButton btn = new OptionButton(options[i], i);
            panel.add(btn);
            // A selected index outside the options, such as -1, leaves every button unstyled.
            if(i == selected) {
                btn.addStyleName("selected");
            } else {
                btn.removeStyleName("selected");
            }
            btn.addClickHandler(new ClickHandler() {
                @Override
                public void onClick(final ClickEvent clickEvent) {
                    // The index comes from the clicked button, so each button reports its own
                    // position.
                    callback.buttonClicked(((OptionButton)clickEvent.getSource()).index);
                }
            });
        }
    }
}
