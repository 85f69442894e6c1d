/*
 * A drawable component that paints itself onto a given canvas.
 */
package com.miterio.core.timeline;

import android.graphics.Canvas;

/**
 * 
 * 将每个画图作为一个组件，方便在任意时刻控制显示顺序。此类不接收任何消息。
 * 
 */
public interface XmShape {
    
    public void onDraw(Canvas canvas);
}
