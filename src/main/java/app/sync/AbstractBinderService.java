/*
 * Base for binder services under BinderServiceContract: subclasses get a superclass built with
 * null and 0, and DEFAULT_FLAGS is 0.
 */
package app.sync;

public abstract class AbstractBinderService extends binder.BinderServiceBase implements BinderServiceContract {
	public static final int DEFAULT_FLAGS;

	static {
		DEFAULT_FLAGS = 0;
	}

	protected AbstractBinderService() {
		super(null, 0);
	}
}
