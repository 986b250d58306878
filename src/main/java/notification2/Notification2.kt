/*
 * Base for notifications carrying a message id and a payload of type T.
 */
package notification2

abstract class Notification2<T>(val messageId: Int, val data: T)
