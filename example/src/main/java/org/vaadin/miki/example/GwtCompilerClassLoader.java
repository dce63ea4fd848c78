package org.vaadin.miki.example;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

/**
 * Build helper, not part of the application: the system class loader of the GWT 2.7 compiler that
 * compiles the widgetset (vaadin-maven-plugin's extraJvmArgs), so that it runs on Java 9 and later.
 * GWT finds sources on its class path only through a {@link URLClassLoader}, and it lists the JDK's
 * packages from the jar that {@code java/lang/Object.class} comes from; on Java 9 and later the
 * system class loader is no URLClassLoader and that class comes from a {@code jrt:} URL.
 */
public class GwtCompilerClassLoader extends URLClassLoader {

    private URL jrePackages;

    public GwtCompilerClassLoader(ClassLoader parent) {
        super(classPath(), parent);
    }

    private static URL[] classPath() {
        String[] entries = System.getProperty("java.class.path").split(File.pathSeparator);
        URL[] urls = new URL[entries.length];
        try {
            for (int i = 0; i < entries.length; i++) {
                urls[i] = new File(entries[i]).toURI().toURL();
            }
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
        return urls;
    }

    /**
     * Answers {@code java/lang/Object.class} with a {@code jar:} URL into a jar that holds the
     * JDK's packages as directories, made on first use: the JVM forbids calls to the system class
     * loader while it is being set up.
     */
    @Override
    public URL getResource(String name) {
        if (!"java/lang/Object.class".equals(name)) {
            return super.getResource(name);
        }
        synchronized (this) {
            if (jrePackages == null) {
                try {
                    File jar = File.createTempFile("jre-packages", ".jar");
                    jar.deleteOnExit();
                    try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
                         DirectoryStream<Path> packages = Files.newDirectoryStream(
                                 FileSystems.getFileSystem(URI.create("jrt:/")).getPath("/packages"))) {
                        for (Path pkg : packages) {
                            out.putNextEntry(new JarEntry(pkg.getFileName().toString().replace('.', '/') + "/"));
                        }
                    }
                    jrePackages = new URL("jar:" + jar.toURI() + "!/java/lang/");
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            return jrePackages;
        }
    }
}
