package appstate

/**
 * One entry of the app's observable state list, as SessionListSource hands it to Compose readers.
 */
interface StateItem
