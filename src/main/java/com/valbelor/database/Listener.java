/*
 * Declares the save, read and presence check that DataBaseHandler implements.
 */
package com.valbelor.database;

import org.json.JSONObject;

interface Listener {
    void SaveJsonSubCat(JSONObject jsonObject);
    JSONObject GetSubCat();
    boolean isItemAvailable();
}
