package ai.calnovex.sdk.data.model.sentry

/**
 * An item of an envelope: its toString() is the item's text, a header line and then the payload.
 */
interface SentryEnvelopeItem
