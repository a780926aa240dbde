/*
 * Declares no methods; ImageGridAdapter only stores an instance set through
 * setItemsChangedListener.
 */
package com.lorbeto.ui.fragment.res.adapter;

public interface ItemsChangedListener {

}
