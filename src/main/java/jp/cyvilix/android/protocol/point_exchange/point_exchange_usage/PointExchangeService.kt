package jp.cyvilix.android.protocol.point_exchange.point_exchange_usage

/**
 * Another company's point service points can be exchanged into. Nothing in the tree names one yet.
 */
enum class PointExchangeService
