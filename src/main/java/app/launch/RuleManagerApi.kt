package app.launch

/**
 * The streak engine's rule manager, as the app receives it from the engine factory.
 */
interface RuleManagerApi
