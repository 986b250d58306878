package orderlist

/**
 * The per-row state of an order in the order history list; each bind starts from a fresh one.
 */
class OrdersItemState
