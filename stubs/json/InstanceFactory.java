// Stand-in for Gson's ObjectConstructor (construct()).
package json;

public interface InstanceFactory {
    Object createInstance();
}
