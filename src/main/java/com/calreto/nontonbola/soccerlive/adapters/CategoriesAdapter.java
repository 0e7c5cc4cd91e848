/*
 * Lists categories by name in the shared row layout; NamedItemAdapter does the inflating, binding
 * and tap handling, and a tap reports only the row's position to the listener.
 */
package com.calreto.nontonbola.soccerlive.adapters;

import android.content.Context;

import com.calreto.nontonbola.soccerlive.listeners.ItemClickListener;
import com.calreto.nontonbola.soccerlive.models.Category;

import java.util.List;

public class CategoriesAdapter extends NamedItemAdapter<Category> {

    public CategoriesAdapter(Context context, List<Category> categories, ItemClickListener listener) {
        super(context, categories, listener);
    }

    @Override
    String getName(Category category) {
        return category.getName();
    }
}
