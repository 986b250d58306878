/*
 * Declares one integer read whose result arrives through a Callback listener.
 */
package callback

interface IntReader : DataService {

    fun readInt(listener: Callback<Int>)

}
