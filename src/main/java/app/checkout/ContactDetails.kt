/*
 * Immutable holder of a customer's first name, last name and email.
 */
package app.checkout

class ContactDetails (val firstName: String, val lastName: String, val email: String)
