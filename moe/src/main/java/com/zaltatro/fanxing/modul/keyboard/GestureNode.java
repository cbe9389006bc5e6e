/*
 * Holds one point of a gesture-password grid: its pixel bounds, its grid row and column, its
 * index, its touch state and the ImageView drawn for it. setState stores the state and swaps the
 * view's background (0 normal, 1 pressed, 2 wrong), so it needs a non-null imageView. Equality and
 * hashing use only the four bounds and the ImageView.
 */
package com.zaltatro.fanxing.modul.keyboard;

import android.widget.ImageView;

import com.zaltatro.shortvideoapp.R;

/**
 * 手势密码图形点对象
 */
public class GestureNode {
    private int leftX;
    private int rightX;
    private int topY;
    private int bottomY;
    private int row;
    private int column;
    private int index;
    private int state;
    private ImageView imageView;

    public int getLeftX()
    {
        return leftX;
    }

    public int getRightX()
    {
        return rightX;
    }

    public int getTopY()
    {
        return topY;
    }

    public int getBottomY()
    {
        return bottomY;
    }

    public int getColumn()
    {
        return column;
    }

    public int getRow()
    {
        return row;
    }

    public int getState()
    {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        // Values other than 0, 1 and 2 are stored but leave the background as it was.
        switch (this.state) {
            case 1:
                this.imageView.setBackgroundResource(R.drawable.fx_common_gesture_node_pressed);
                break;
            case 0:
                this.imageView.setBackgroundResource(R.drawable.fx_common_gesture_node_normal);
                break;
            case 2:
                this.imageView.setBackgroundResource(R.drawable.fx_common_gesture_node_wrong);
                break;
        }
    }

    public int getIndex()
    {
        return index;
    }

    @Override
    public int hashCode()
    {
        // Mixes bottomY, imageView, leftX, rightX and topY with the usual prime 31. These are the
        // same fields equals compares, so equal nodes get equal hash codes. Row, column, index and
        // state are left out, so a state change does not move a node within a hash set.
        final int prime = 31;
        int result = 1;
        result = prime * result + bottomY;
        result = prime * result + ((imageView == null) ? 0 : imageView.hashCode());
        result = prime * result + leftX;
        result = prime * result + rightX;
        result = prime * result + topY;
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        GestureNode other = (GestureNode) obj;
        if (bottomY != other.bottomY)
        {
            return false;
        }
        if (imageView == null)
        {
            if (other.imageView != null)
            {
                return false;
            }
        }
        else if (!imageView.equals(other.imageView))
        {
            return false;
        }
        if (leftX != other.leftX)
        {
            return false;
        }
        if (rightX != other.rightX)
        {
            return false;
        }
        if (topY != other.topY)
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "Point [leftX=" + leftX + ", rightX=" + rightX + ", topY="
                + topY + ", bottomY=" + bottomY + "]";
    }

}
