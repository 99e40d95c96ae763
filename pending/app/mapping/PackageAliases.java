package app.mapping;

import java.util.Map;

import app.lazy.Tuples;

import util.Maps;

public abstract class PackageAliases {

	// maps a package name to the package name it stands in for
	private static final Map packageAliases = Maps.mapOf(Tuples.to("com.weedle.universal_ac_remote_universal", "com.weedle.universal_ac_remote"), Tuples.to("com.weedle.universal_tv_remote_countries", "com.weedle.universal_tv_remote"), Tuples.to("com.weedle.universal_remote_countries", "com.weedle.universal_remote"), Tuples.to("com.osfunapps.remoteforzenga", "com.osfunapps.DishTVRemote"));

	public static final Map getPackageAliases() {
		return packageAliases;
	}
}
