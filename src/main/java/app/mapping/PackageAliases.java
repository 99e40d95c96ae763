/*
 * Four package-name pairs, keyed by the first name in each pair, are built once when the class
 * loads using Kotlin's mapOf. The static getter returns that same map instance on every call.
 */
package app.mapping;

import java.util.Map;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

public abstract class PackageAliases {

	// maps a package name to the package name it stands in for
	private static final Map packageAliases = MapsKt.mapOf(TuplesKt.to("com.weedle.universal_ac_remote_universal", "com.weedle.universal_ac_remote"), TuplesKt.to("com.weedle.universal_tv_remote_countries", "com.weedle.universal_tv_remote"), TuplesKt.to("com.weedle.universal_remote_countries", "com.weedle.universal_remote"), TuplesKt.to("com.osfunapps.remoteforzenga", "com.osfunapps.DishTVRemote"));

	public static final Map getPackageAliases() {
		return packageAliases;
	}
}
