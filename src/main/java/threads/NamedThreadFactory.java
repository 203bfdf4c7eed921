package threads;

/**
 * The service worker's thread factory under the name PelvaLinService imports; see app.threading.NamedThreadFactory.
 */
public final class NamedThreadFactory extends app.threading.NamedThreadFactory {
    public NamedThreadFactory(int id) {
        super(id);
    }
}
