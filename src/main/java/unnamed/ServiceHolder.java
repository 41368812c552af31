/*
 * Holds a ServiceApiImpl, exposed only through its ServiceApi type.
 */
package unnamed;

public final class ServiceHolder {

    public final ServiceApi service;

    public ServiceHolder(ServiceApiImpl impl) {
        this.service = impl;
    }
}
