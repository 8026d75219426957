package com.talromex.magik.session;

import static org.junit.jupiter.api.Assertions.*;

import com.talromex.magik.commons.osgi.MagikInteropInitialisation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.wiring.BundleWiring;

class JavaToMagikActivatorIT
{
	@Test
	void handsTheBundleClassesToTheMagikLoaderOnceUnlessForced() throws Throwable
	{
		List<Class<?>> loaded = new ArrayList<>();
		Framework framework = MagikSession.startFramework(loaded::add);
		try
		{
			BundleContext context = framework.getBundleContext();
			Bundle bundle = context.installBundle(new File("..", MagikSession.INTEROP_BUNDLE_JAR).toURI().toString());
			bundle.start();

			ServiceReference<MagikInteropInitialisation> reference = context.getServiceReference(MagikInteropInitialisation.class);
			assertEquals(bundle.getSymbolicName(), reference.getProperty(MagikInteropInitialisation.INTEROP_BUNDLE));
			MagikInteropInitialisation interop = context.getService(reference);
			assertFalse(interop.isInitialised());

			ClassLoader bundleClassLoader = interop.initialise(false);
			assertSame(bundle.adapt(BundleWiring.class).getClassLoader(), bundleClassLoader);
			List<String> interopClasses = List.of("com.talromex.magik.interop.JavaToMagikActivator",
				"com.talromex.magik.interop.MagikInteropUtils", "com.talromex.magik.interop.MagikVectorUtils");
			assertEquals(interopClasses, loaded.stream().map(Class::getName).sorted().toList());
			assertTrue(loaded.stream().allMatch(c -> c.getClassLoader() == bundleClassLoader));
			assertTrue(interop.isInitialised());

			loaded.clear();
			interop.initialise(false);
			assertEquals(List.of(), loaded);
			interop.initialise(true);
			assertEquals(3, loaded.size());

			bundle.stop();
			assertNull(context.getServiceReference(MagikInteropInitialisation.class));
		}
		finally
		{
			framework.stop();
			framework.waitForStop(0);
		}
	}
}
