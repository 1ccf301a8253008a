/*
 * Gives the crop highlight a circular selection inscribed in its rectangle: draw shades everything
 * outside the circle and outlines it, getHit sorts a touch into rim, interior or outside, and
 * handleMotion turns a drag into a move or resize of cropRect.
 */
package com.selvotor.geshang_and.travel.crop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.View;

public class CircleHighlightView extends HighlightView {

	public CircleHighlightView(View ctx) {
		super(ctx);
	}
	
	@Override
	protected void draw(Canvas canvas) {
		try {
			canvas.save();
			Path path = new Path();
			outlinePaint.setStrokeWidth(outlineWidth);
			
			if (!hasFocus()) {
				outlinePaint.setColor(Color.BLACK);
				canvas.drawRect(drawRect, outlinePaint);
			}else{
				Rect viewDrawingRect = new Rect();
				this.viewContext.getDrawingRect(viewDrawingRect);
				float radius = (drawRect.right - drawRect.left) / 2;
				float cx = drawRect.left + radius;
				float cy = drawRect.top + radius;
				path.addCircle(cx, cy, radius, Path.Direction.CW);
				outlinePaint.setColor(highlightColor);
				// Clipping with DIFFERENCE excludes the circle, so the fill with outsidePaint
				// shades only the area around it; restore lifts the clip before the outline is
				// drawn.
				canvas.clipPath(path, Region.Op.DIFFERENCE);
				
				canvas.drawRect(viewDrawingRect, outsidePaint);
				
				canvas.restore();
				canvas.drawPath(path, outlinePaint);

				if (handleMode == HandleMode.Always ||
				    (handleMode == HandleMode.Changing && modifyMode== ModifyMode.Grow)) {
					drawHandles(canvas);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getHit(float x, float y) {
		return getHitOnCircle(x, y);
	}
	
	@Override
	void handleMotion(int edge, float dx, float dy) {
		try {
			Rect r = computeLayout();
			if ( edge == MOVE ) {
				// Deltas arrive in screen pixels; multiplying by cropRect size over layout size
				// converts them to image units, e.g. a 10 px drag with a 400-wide crop shown 200
				// wide moves 20.
				moveBy(dx*(cropRect.width()/r.width()), dy*(cropRect.height()/r.height()));

			} else {
				if ( (edge & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) == 0 ) {
					dx = 0;
				}

				if ( (edge & (GROW_TOP_EDGE | GROW_BOTTOM_EDGE)) == 0 ) {
					dy = 0;
				}

				float px = dx; 
				float py = dy; 
				// The horizontal delta is zeroed when the vertical one is larger; the vertical
				// delta is never zeroed here.
				px = ( Math.abs(px)<Math.abs(py) ) ? 0 : px;
	
				dx = px;
	
				// When the left or top edge is dragged, the growth direction is reversed
				if ( (edge & GROW_LEFT_EDGE ) != 0 ) {
					dx = -1 * dx;
				}
				if ( (edge & GROW_TOP_EDGE ) != 0 ) {
					dy = -1 * dy;
				}
				growBy(dx*(cropRect.width()/r.width()), dy*(cropRect.height()/r.height()) );
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int getHitOnCircle(float x, float y) {
		int retval = GROW_NONE;
		try {
			Rect r = computeLayout(); // In screen space
			// calculate the circle radius        
			int rradius = (r.right - r.left) / 2;
			int rcx = r.left + rradius;
			int rcy = r.top + rradius;

			// If the cursor is within 20 pixels of the circle's outline,
			// an edge has been selected.
			double distFromCenter =
			  Math.sqrt((x - rcx) * (x - rcx) + (y - rcy) * (y - rcy));
			
			// A touch within 20 pixels of the rim on either side counts as an edge, and its
			// quadrant relative to the center sets one horizontal and one vertical grow flag.
			if (Math.abs(distFromCenter - rradius) <= 20.0) {
				retval = GROW_NONE;
				if (x < rcx) {
					retval = retval | GROW_LEFT_EDGE;
				}
				else {
					retval = retval | GROW_RIGHT_EDGE;
				}
				if (y < rcy) {
					retval = retval | GROW_TOP_EDGE;
				}
				else {
					retval = retval | GROW_BOTTOM_EDGE;
				}
			} else if (distFromCenter <= rradius && distFromCenter < rradius){
				retval = MOVE;
			} else {
				retval = GROW_NONE;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retval;
	}
}
