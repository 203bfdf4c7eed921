/*
 * Turns a pair of strings into a service event and passes it to PelvaLinService.dispatchEvent,
 * with the event type chosen by the kind fixed at construction.
 */
package app.pelvalin;

import kotlin.jvm.internal.Intrinsics;
import com.dradera.qibanxing.voice.PelvaLinService;

public final class EventPublisher implements r5.o_2 {

    /**
     * 0 builds a RealtimeStateEvent, 1 a ClientActionEvent, and any other value an ErrorEvent.
     */
    public final int kind;

    public final PelvaLinService service;

    public EventPublisher(final PelvaLinService service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final Object e(final Object p0, final Object p1) {
        if(kind == 0) {
            final String value = (String)p0;
            final String sessionId = (String)p1;
            Intrinsics.checkNotNullParameter(value, "value");
            Intrinsics.checkNotNullParameter(sessionId, "sessionId");
            final RealtimeStateEvent valueEvent = new RealtimeStateEvent(value, sessionId);
            service.dispatchEvent(valueEvent);
            return kotlin.Unit.INSTANCE;
        }else if(kind == 1) {
            String json = (String) p0;
            String sessionId = (String) p1;
            Intrinsics.checkNotNullParameter(json, "json");
            Intrinsics.checkNotNullParameter(sessionId, "sessionId");
            ClientActionEvent event = new ClientActionEvent(json, sessionId);
            service.dispatchEvent(event);
            return kotlin.Unit.INSTANCE;
        }else{
            String code = (String) p0;
            String message = (String) p1;
            Intrinsics.checkNotNullParameter(code, "code");
            Intrinsics.checkNotNullParameter(message, "message");
            ErrorEvent event = new ErrorEvent(code, message);
            service.dispatchEvent(event);
            return kotlin.Unit.INSTANCE;
        }

    }
}
