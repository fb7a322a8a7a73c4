/*
 * A provider that builds a new TransportRuntimeComponent on every get call. It takes one value
 * from each of the five injected providers and passes them in constructor order. Nothing is
 * cached, so each call invokes get on every inner provider once.
 */
package unnamed;

import javax.inject.Provider;

public final class TransportComponentFactory implements Provider {
    /**
     * Two providers share the EventStoreProvider type, so only their constructor position decides
     * which argument each one fills.
     */
    public final Provider<EventStoreProvider> firstProvider;
    public final Provider<EventStoreProvider> secondProvider;
    public final Provider<SchedulerProvider> thirdProvider;
    public final Provider<ClockProvider> fourthProvider;
    public final Provider<ConfigProvider> fifthProvider;

    public TransportComponentFactory(Provider<EventStoreProvider> firstProvider, Provider<EventStoreProvider> secondProvider, Provider<SchedulerProvider> thirdProvider, Provider<ClockProvider> fourthProvider, Provider<ConfigProvider> fifthProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
    }

    /**
     * This is a raw Provider, so the result is typed Object and callers must cast it.
     */
    @Override
    public Object get() {
        return new TransportRuntimeComponent(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get(), this.fourthProvider.get(), this.fifthProvider.get());
    }
}
