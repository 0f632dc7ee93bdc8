/*
 * A HorizontalScrollView subclass with only the two-argument constructor, which is what inflating
 * it from an XML layout requires.
 */
package com.cy.yyjia.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 网页标题栏的横向滚动容器
 */
public class CenterShowHorizontalScrollView extends HorizontalScrollView {

    public CenterShowHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
