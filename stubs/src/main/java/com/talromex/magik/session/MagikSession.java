package com.talromex.magik.session;

import com.talromex.magik.commons.osgi.LoaderFactoryIF;
import com.talromex.magik.commons.osgi.MagikInteropInitialisation;
import com.talromex.magik.commons.osgi.MagikLoaderIF;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.function.Consumer;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * A stand-in for the Magik session, which owns the Magik loader and is not rebuilt here.
 * It runs the interop bundle in an embedded Apache Felix framework, with a Magik loader that
 * only prints the name of each class it is handed, and initialises the bundle as the session does.
 */
public class MagikSession
{
	/** The packaged interop bundle, from the root of the checkout. */
	public static final String INTEROP_BUNDLE_JAR = "002_interop/target/magik-interop-1.0.0.jar";

	/** The runtime's packages, offered to bundles from this class path so that both sides share them. */
	private static final String RUNTIME_PACKAGES = "com.talromex.core.utils,com.talromex.magik.commons,"
		+ "com.talromex.magik.commons.acpt,com.talromex.magik.commons.interop.annotations,com.talromex.magik.commons.osgi,"
		+ "com.talromex.magik.commons.runtime,com.talromex.magik.commons.runtime.annotations,"
		+ "com.talromex.magik.commons.runtime.objects,com.talromex.magik.commons.runtime.objects.conditions,"
		+ "com.talromex.magik.commons.runtime.primitives,com.talromex.magik.commons.util,com.talromex.magik.language,"
		+ "com.talromex.magik.runtime.objects,com.talromex.magik.runtime.objects.helpers,"
		+ "com.talromex.magik.runtime.objects.indexobjectdelegates,org.slf4j";

	/**
	 * Starts Felix with a fresh storage folder and registers a LoaderFactoryIF whose loaders hand each class to the given consumer.
	 */
	public static Framework startFramework(Consumer<Class<?>> loadedClasses) throws Exception
	{
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(Map.of(
			Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix").toString(),
			Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, RUNTIME_PACKAGES));
		framework.start();
		LoaderFactoryIF loaderFactory = classLoader -> new MagikLoaderIF()
		{
			@Override
			public void loadClassesFromFile(String className, String env_var_section)
			{
				throw new UnsupportedOperationException("No Magik files are loaded by this stand-in");
			}

			@Override
			public void loadExternalClass(Class<?> extClass)
			{
				loadedClasses.accept(extClass);
			}
		};
		framework.getBundleContext().registerService(LoaderFactoryIF.class, loaderFactory, null);
		return framework;
	}

	public static void main(String[] args) throws Throwable
	{
		Framework framework = startFramework(extClass -> System.out.println("Magik loader handed " + extClass.getName()));
		try
		{
			BundleContext context = framework.getBundleContext();
			Bundle bundle = context.installBundle(new File(args.length > 0 ? args[0] : INTEROP_BUNDLE_JAR).toURI().toString());
			bundle.start();

			String filter = "(" + MagikInteropInitialisation.INTEROP_BUNDLE + "=" + bundle.getSymbolicName() + ")";
			ServiceReference<MagikInteropInitialisation> reference = context.getServiceReferences(MagikInteropInitialisation.class, filter).iterator().next();
			MagikInteropInitialisation interop = context.getService(reference);
			System.out.println("initialise(false) returned " + interop.initialise(false));
			System.out.println("isInitialised() " + interop.isInitialised());

			bundle.stop();
		}
		finally
		{
			framework.stop();
			framework.waitForStop(0);
		}
	}
}
