/*
 * Public abstract subtype that adds nothing to the suspend-marker support it extends.
 */
package app.coroutine;

public abstract class SuspendingBase extends SuspendSupport
	{


	}
