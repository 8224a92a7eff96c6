/*
 * An empty implementation of the contract's model interface, which declares no methods.
 */
package com.mirito.shopmall.user.infopage.model;

import com.mirito.shopmall.user.infopage.contract.InfoContract;

public class InfoModelImpl implements InfoContract.Model{
}
