/*
 * Declares an RPC call that sends one named analytics event with its payload and hands the string
 * result to a callback; the conversion annotation binds a single-field strategy to amuid.
 */
package ru.albenix.amru.utils.analytics;

import annotations.ConversionStrategy;
import annotations.Parameter;
import annotations.RPCMethodScope;

import clearnet.conversion.DefaultSingleFieldConversionStrategy;
import clearnet.interfaces.RequestCallback;

import ru.albenix.amru.service.KonevAnalytics;

@RPCMethodScope("")
public interface AnalyticsApi {
    @ConversionStrategy(parameter = "amuid", value = DefaultSingleFieldConversionStrategy.class)
    void add(@Parameter("eventName") String eventName,
             @Parameter("payload") KonevAnalytics.Payload payload,
             RequestCallback<String> responseCallback);
}
