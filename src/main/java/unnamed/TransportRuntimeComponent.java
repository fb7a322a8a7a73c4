/*
 * Holds five providers handed in at construction: two event stores, a scheduler, a clock and a
 * config. The class only keeps them in final fields.
 */
package unnamed;

public class TransportRuntimeComponent {
    public final EventStoreProvider firstEventStore;
    public final EventStoreProvider secondEventStore;
    public final SchedulerProvider scheduler;
    public final ClockProvider clock;
    public final ConfigProvider config;

    public TransportRuntimeComponent(EventStoreProvider firstEventStore, EventStoreProvider secondEventStore, SchedulerProvider scheduler, ClockProvider clock, ConfigProvider config) {
        this.firstEventStore = firstEventStore;
        this.secondEventStore = secondEventStore;
        this.scheduler = scheduler;
        this.clock = clock;
        this.config = config;
    }
}
