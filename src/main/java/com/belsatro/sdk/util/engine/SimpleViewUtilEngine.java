/*
 * View helpers that cover dp/px conversion from the SDK context's display metrics, measuring views
 * against a width limit, mapping a style's gravity string to Gravity flags, and coloring the
 * status and navigation bars. Each bar color setter picks its icon flag from the original color
 * before any getDarkerColor step, then lets WindowStatusBarHelper update the bar on Q and later.
 * clipByDrawable turns a drawable's corner radii into a clip Path. Below N those radii are only
 * readable when the drawable is a GradientDrawableCompat, which records them as they are set.
 */
package com.belsatro.sdk.util.engine;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;

import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;

import belsatro.sdk.core.BelsatroSdk;

import compat.WindowStatusBarHelper;

import logging.Logger2;

import java.lang.reflect.Field;
import java.util.Arrays;

public class SimpleViewUtilEngine
{
    /**
     * A true darkIcons clears the light-navigation-bar flag, so light icons are drawn.
     * setNavigationBarColor passes true for a dark bar color. The translucent flag must be cleared
     * and the bar-background flag added for the bar color to show.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void setNavigationBarIconColor( Window window, boolean darkIcons )
    {
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.O ) return;

        int flags = window.getDecorView().getSystemUiVisibility();
        window.clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION );
        window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );

        if( darkIcons )
            window.getDecorView().setSystemUiVisibility( flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR );
        else
            window.getDecorView().setSystemUiVisibility( flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR );
    }

    /**
     * Same flag rule as for the navigation bar, applied to the light-status-bar flag: a true
     * darkIcons clears it.
     */
    @TargetApi( Build.VERSION_CODES.M )
    private void setStatusBarIconColor( Window window, boolean darkIcons )
    {
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
        {
            int flags = window.getDecorView().getSystemUiVisibility();
            if( darkIcons )
                window.getDecorView().setSystemUiVisibility( flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR );
            else
                window.getDecorView().setSystemUiVisibility( flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR );
        }
    }

    /**
     * Adds the drawable's outline to the path in clockwise direction: a rounded rect for a
     * GradientDrawable, otherwise a plain rect. The corners array holds eight values, an x and y
     * radius for each corner.
     */
    public void clipByDrawable( Drawable drawable, Path path, int left, int top, int right, int bottom )
    {
        if( drawable instanceof GradientDrawable )
        {
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            float[] corners = null;
            try
            {
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N )
                {
                    corners = gradientDrawable.getCornerRadii();
                }
                else
                {
                    if( gradientDrawable instanceof GradientDrawableCompat )
                        corners = ( (GradientDrawableCompat) gradientDrawable ).getCornerRadii();
                }
            }
            catch( NullPointerException ignore ) {}

            // Falls back to one uniform radius on all eight slots. Below N, a drawable that is not
            // a GradientDrawableCompat keeps all zeros, which gives square corners.
            if( corners == null )
            {
                corners = new float[8];
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N )
                {
                    Arrays.fill( corners, gradientDrawable.getCornerRadius() );
                }
                else
                {
                    if( gradientDrawable instanceof GradientDrawableCompat )
                        Arrays.fill( corners, ( (GradientDrawableCompat) gradientDrawable ).getCornerRadius() );
                }
            }
            path.addRoundRect( left, top, right, bottom, corners, Path.Direction.CW );
        }
        else
        {
            path.addRect( left, top, right, bottom, Path.Direction.CW );
        }
    }

    /**
     * Rounds to the nearest pixel: 10dp at density 2.75 is 27.5, which becomes 28.
     */
    public int dpToPx( float dp )
    {
        return Math.round( TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, dp, BelsatroSdk.getContext().getResources().getDisplayMetrics() ) );
    }

    public int getGravity( BelsatroStyle style )
    {
        return getGravityFromStyle( style );
    }

    /**
     * Passes 0 as the default, so the nullable overload cannot return null here; a missing style
     * or gravity gives 0, the same value as NO_GRAVITY.
     */
    public int getGravityFromStyle( BelsatroStyle style )
    {
        Integer gravity = getGravityFromStyle( style, 0 );
        return gravity == null ? Gravity.NO_GRAVITY : gravity;
    }

    /**
     * Reads the framework dimension named status_bar_height; 0 when the resource id is not found.
     */
    public int getStatusBarHeight()
    {
        Resources resources = BelsatroSdk.getContext().getResources();
        int resourceId = resources.getIdentifier( "status_bar_height", "dimen", "android" );
        return resourceId > 0 ? resources.getDimensionPixelSize( resourceId ) : 0;
    }

    /**
     * Measures with the window width as an AT_MOST limit and an unspecified height. The view's
     * measured size is overwritten as a side effect.
     */
    public int getViewHeight( View view )
    {
        int windowWidth = BelsatroUtil.view().getWindowWidth( view.getContext() );
        return getViewHeight( view, windowWidth );
    }

    public int getViewWidth( View view )
    {
        int windowWidth = BelsatroUtil.view().getWindowWidth( view.getContext() );
        int widthSpec = View.MeasureSpec.makeMeasureSpec( windowWidth, View.MeasureSpec.AT_MOST );
        int heightSpec = View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED );
        view.measure( widthSpec, heightSpec );
        return view.getMeasuredWidth();
    }

    public int getWindowHeight( Context context )
    {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public int getWindowWidth( Context context )
    {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Only an animation that has started and not yet ended counts; a finished or pending one gives
     * false.
     */
    public boolean isAnimating( View view )
    {
        Animation animation = view.getAnimation();
        return animation != null && animation.hasStarted() && !animation.hasEnded();
    }

    /*
     * Function to help to detect if child view is inside parent view bounds.
     * Useful for detecting is some part of other view overlapping some other view.
     */
    public boolean isViewInBounds( View view, View child )
    {
        // A null view or child always gives false.
        if( view == null || child == null ) return false;

        // The rect starts as view's hit rect and is then passed to child.getLocalVisibleRect,
        // whose boolean is the result.
        Rect rect = new Rect();
        view.getHitRect( rect );
        return child.getLocalVisibleRect( rect );
    }

    /**
     * Uses the horizontal xdpi rather than the density bucket: with xdpi 320, 100px gives 50.
     */
    public int pxToDp( float px )
    {
        return Math.round( px / ( BelsatroSdk.getContext().getResources().getDisplayMetrics().xdpi / 160f ) );
    }

    /**
     * Reaches by reflection into the field named g0 of ViewPager2, read as its RecyclerView, and
     * multiplies that RecyclerView's int field R0, which the code treats as the touch slop, by
     * four. For example, 8 becomes 32. If either field is absent or inaccessible, the stack trace
     * is printed and nothing is changed. A null value stays 0.
     */
    public void reduceViewPager2dragSensitivity( ViewPager2 viewPager2 )
    {
        try
        {
            Field field = ViewPager2.class.getDeclaredField( "g0" );
            field.setAccessible(true);

            RecyclerView recyclerView = (RecyclerView) field.get( viewPager2 );
            Field touchSlopField = RecyclerView.class.getDeclaredField( "R0" );
            touchSlopField.setAccessible( true );

            int touchSlop = 0;
            Object o = touchSlopField.get( recyclerView );
            if( o != null )
            {
                touchSlop = (Integer) o;
                Logger2.debug( "TESTING", "TouchSlop: %s", o );
            }

            touchSlopField.set(recyclerView, touchSlop*4 );
        }
        catch( NoSuchFieldException | IllegalAccessException e )
        {
            e.printStackTrace();
        }
    }

    public void setNavigationBarColor( Activity activity, int navigationBarColor )
    {
        Window window = activity.getWindow();

        // The icon choice uses the undarkened color, and only then is the color passed through
        // getDarkerColor with 0.8f for the bar itself.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
            setNavigationBarIconColor( window, BelsatroUtil.color().isDarkColor( navigationBarColor ) );

        navigationBarColor = BelsatroUtil.color().getDarkerColor( navigationBarColor, 0.8f );

        window.setNavigationBarColor( navigationBarColor );

        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q )
            WindowStatusBarHelper.updateNavigationBar( window );
    }

    public void setStatusBarColor( Activity activity, int statusBarColor )
    {
        Window window = activity.getWindow();

        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
        {
            window.clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
            window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );

            // From M the icons follow the color's darkness and the color is kept as given. Between
            // Lollipop and M no icon flag exists, so the color goes through getDarkerColor with
            // 0.8f instead.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
                setStatusBarIconColor( window, BelsatroUtil.color().isDarkColor( statusBarColor ) );
            else
                statusBarColor = BelsatroUtil.color().getDarkerColor( statusBarColor, 0.8f );

            window.setStatusBarColor( statusBarColor );
        }

        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q )
            WindowStatusBarHelper.updateStatusBar( window );
    }

    /*
     * Function to enable or disable swipe / touch scrolling on the closest ViewPager2
     * among the given parent and its ancestors.
     */
    public void toggleViewPagerScrolling( ViewParent parent, boolean enabled )
    {
        // Recurses up the parent chain and stops at the first ViewPager2; if none is found,
        // nothing changes.
        if( parent == null ) return;

        if( parent instanceof ViewPager2 )
        {
            // The same enabled flag is passed to both requestDisallowInterceptTouchEvent and
            // setUserInputEnabled.
            parent.requestDisallowInterceptTouchEvent( enabled );
            ( (ViewPager2) parent ).setUserInputEnabled( enabled );
        }
        else
        {
            toggleViewPagerScrolling( parent.getParent(), enabled );
        }
    }

    public int getViewHeight( View view, int maxWidth )
    {
        int widthSpec = View.MeasureSpec.makeMeasureSpec( maxWidth, View.MeasureSpec.AT_MOST );
        int heightSpec = View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED );
        view.measure( widthSpec, heightSpec );
        return view.getMeasuredHeight();
    }

    /**
     * Maps one case-insensitive keyword to a single Gravity constant, so "LEFT" and "start" both
     * give START. A null style or gravity returns defaultGravity, while an unknown keyword or a
     * combination such as "top|left" returns 0.
     */
    public Integer getGravityFromStyle( BelsatroStyle style, Integer defaultGravity )
    {
        if( style == null ) return defaultGravity;

        String alignment = style.getGravity();
        if( alignment == null ) return defaultGravity;

        int gravity = 0;

        switch( alignment.toLowerCase() )
        {
            case "left":
            case "start":
                gravity = Gravity.START;
                break;
            case "right":
            case "end":
                gravity = Gravity.END;
                break;
            case "top":
                gravity = Gravity.TOP;
                break;
            case "bottom":
                gravity = Gravity.BOTTOM;
                break;
            case "center":
                gravity = Gravity.CENTER;
                break;
            case "center_horizontal":
                gravity = Gravity.CENTER_HORIZONTAL;
                break;
            case "center_vertical":
                gravity = Gravity.CENTER_VERTICAL;
                break;
        }

        return gravity;
    }

    /**
     * Keeps its own copy of the corner radii so clipByDrawable can read them below N. From N on,
     * every getter defers to the platform.
     */
    @TargetApi( Build.VERSION_CODES.LOLLIPOP )
    @RestrictTo( RestrictTo.Scope.LIBRARY_GROUP )
    public static class GradientDrawableCompat extends GradientDrawable
    {
        private float[] cornerRadii;
        private float cornerRadius;

        @Override
        public float[] getCornerRadii()
        {
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) return super.getCornerRadii();

            // Hands out a clone so callers cannot change the stored radii.
            return cornerRadii != null ? cornerRadii.clone() : null;
        }

        @Override
        public float getCornerRadius()
        {
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) return super.getCornerRadius();

            return cornerRadius;
        }

        @Override
        public void setCornerRadii( float[] radii )
        {
            super.setCornerRadii( radii );

            // Clearing the per-corner radii also resets the uniform radius to 0.
            if( radii == null )
            {
                cornerRadii = null;
                cornerRadius = 0;
            }
            else
            {
                cornerRadii = radii.clone();
            }
        }

        @Override
        public void setCornerRadius( float radius )
        {
            super.setCornerRadius( radius );
            // A uniform radius replaces any per-corner radii, so the getters report only the
            // latest setting.
            cornerRadius = radius;
            cornerRadii = null;
        }
    }
}
