/*
 * Holds a group name and its registered products for the list adapters.
 */
package com.philips.cdp.prodreg.register

class ProductsWithGroupName(val groupName:String, var products:List<RegisteredProduct>){
}
