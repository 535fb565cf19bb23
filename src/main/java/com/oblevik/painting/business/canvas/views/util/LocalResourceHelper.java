/*
 * Supplies PaintingResource data for the canvas pickers: DBFlow rows of one type, and asset URIs
 * that the adapters load with Glide.
 */
package com.oblevik.painting.business.canvas.views.util;

import com.oblevik.painting.database.bean.PaintingResource;
import com.oblevik.painting.database.bean.PaintingResource_Table;
import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class LocalResourceHelper {



    public static List<PaintingResource> getDatabaseResource(int type) {
        // Passing false for ascending sorts by frequency in descending order, so the most used
        // resources come first.
        return SQLite.select().from(PaintingResource.class).where(PaintingResource_Table.type.eq(type))
                .orderBy(NameAlias.of("frequency"),false)
                .queryList();
    }


    /**
     * Any type other than TYPE_FRAMED, not only TYPE_BACKGROUND, resolves to the background asset
     * folder.
     */
    public static String getPath(int type, String assetsName) {
        if (type == PaintingResource.TYPE_FRAMED) {
            return "file:///android_asset/framed/" + assetsName;
        } else {
            return "file:///android_asset/background/" + assetsName;
        }
    }
}
