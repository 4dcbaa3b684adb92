/*
 * Checks that ZCClassLoader, given a jar: URL, defines a class from the jar itself, resolves that
 * class's package-private helper from the same jar, serves the jar's resources, and throws for a
 * class the jar lacks. writeJar compiles two small sources with the system Java compiler into a
 * temporary folder, then packs both class files and a properties file into a jar.
 */
package com.solrinix.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZCClassLoaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** a jar holding demo.Greeter (which uses demo.Name) and demo/greeter.properties */
	private File writeJar() throws Exception {
		File src = tmp.newFolder("src"), classes = tmp.newFolder("classes");
		File demo = new File(src, "demo");
		demo.mkdir();
		Files.write(new File(demo, "Greeter.java").toPath(),
				"package demo; public class Greeter { public String toString() { return \"hello \" + new Name(); } }"
						.getBytes(StandardCharsets.UTF_8));
		Files.write(new File(demo, "Name.java").toPath(),
				"package demo; class Name { public String toString() { return \"jar\"; } }".getBytes(StandardCharsets.UTF_8));
		// The system compiler is present only on a JDK, and a return code of 0 means both sources
		// compiled.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(),
				new File(demo, "Greeter.java").getPath(), new File(demo, "Name.java").getPath()));
		File jar = new File(tmp.getRoot(), "demo.jar");
		JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
		for (String name : new String[] { "demo/Greeter.class", "demo/Name.class" }) {
			out.putNextEntry(new ZipEntry(name));
			out.write(Files.readAllBytes(new File(classes, name).toPath()));
		}
		out.putNextEntry(new ZipEntry("demo/greeter.properties"));
		// Properties files are read as ISO-8859-1 by default, so the entry is written in that
		// charset.
		out.write("greeting=hello\n".getBytes(StandardCharsets.ISO_8859_1));
		out.close();
		return jar;
	}

	@Test
	public void loadsClassesFromAJar() throws Exception {
		File jar = writeJar();
		// The trailing !/ makes the URL name the jar's root, so entry names resolve under it.
		ZCClassLoader loader = new ZCClassLoader(new URL("jar:" + jar.toURI() + "!/"));
		Class greeter = loader.loadClass("demo.Greeter");
		// The jar is outside the class path, so the parent loader cannot find it and this loader
		// must define Greeter itself.
		assertSame(loader, greeter.getClassLoader());
		// toString builds a Name, so the text also proves that Greeter's dependency came from the
		// same jar.
		assertEquals("hello jar", greeter.getDeclaredConstructor().newInstance().toString());
		InputStream props = loader.getResourceAsStream("demo/greeter.properties");
		assertNotNull(props);
		props.close();
		try {
			loader.loadClass("demo.Missing");
			fail("a class the jar lacks must not be found");
		} catch (ClassNotFoundException expected) {
		}
	}
}
