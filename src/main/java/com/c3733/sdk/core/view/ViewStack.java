package com.c3733.sdk.core.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of pages in one container: the top page is visible, the pages under it stay in the
 * container, hidden. push hides the top and shows the new page; pop removes the top and shows the
 * one under it. Animations are (out, in): out plays on the page that leaves, in on the page shown.
 * A popped page that is Destroyable is destroyed. The other names of each method are the names its
 * callers use.
 */
public class ViewStack {

    private final ViewGroup container;

    private final List<View> pages = new ArrayList<View>();

    public ViewStack(ViewGroup container) {
        this.container = container;
    }

    /** Clears the stack and makes view its only page. */
    public void setRootView(View view) {
        clear();
        push(view, null, null);
    }

    public void setRoot(View view) {
        setRootView(view);
    }

    /** Shows view on top. A page already in the stack is shown by popping the pages above it. */
    public void push(View view, Animation out, Animation in) {
        View top = getCurrentView();
        if (view == top) {
            return;
        }
        int index = pages.indexOf(view);
        if (index >= 0) {
            while (pages.size() > index + 1) {
                View page = pages.remove(pages.size() - 1);
                container.removeView(page);
                if (page instanceof Destroyable) {
                    ((Destroyable) page).destroy();
                }
            }
        } else {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            pages.add(view);
            if (view.getLayoutParams() != null) {
                container.addView(view);
            } else {
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
        if (top != null && top.getParent() == container) {
            hide(top, out, false);
        }
        view.setVisibility(View.VISIBLE);
        if (in != null) {
            view.startAnimation(in);
        }
    }

    public void push(View view) {
        push(view, null, null);
    }

    public void show(View view) {
        push(view, null, null);
    }

    public void show(View view, Animation out, Animation in) {
        push(view, out, in);
    }

    public void showPage(View view, Animation out, Animation in) {
        push(view, out, in);
    }

    public void pushAnimated(View view, Animation out, Animation in) {
        push(view, out, in);
    }

    /** Removes the top page (never the root) and shows the page under it. */
    public void pop(Animation out, Animation in) {
        if (!canGoBack()) {
            return;
        }
        View top = pages.remove(pages.size() - 1);
        hide(top, out, true);
        if (top instanceof Destroyable) {
            ((Destroyable) top).destroy();
        }
        View view = getCurrentView();
        view.setVisibility(View.VISIBLE);
        if (in != null) {
            view.startAnimation(in);
        }
    }

    public void goBack(Animation out, Animation in) {
        pop(out, in);
    }

    public void popAnimated(Animation out, Animation in) {
        pop(out, in);
    }

    public void hide(Animation out, Animation in) {
        pop(out, in);
    }

    public void back() {
        pop(null, null);
    }

    public void popNow() {
        pop(null, null);
    }

    public boolean canGoBack() {
        return pages.size() > 1;
    }

    public boolean canPop() {
        return canGoBack();
    }

    public boolean isShowing() {
        return canGoBack();
    }

    public View getCurrentView() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    public View getCurrent() {
        return getCurrentView();
    }

    public View current() {
        return getCurrentView();
    }

    public View getTopView() {
        return getCurrentView();
    }

    /** Removes every page from the stack and the container. */
    public void clear() {
        for (View page : pages) {
            page.clearAnimation();
            container.removeView(page);
        }
        pages.clear();
    }

    /** Tears every page down (Destroyable.destroy / Releasable.release), then clears. */
    public void destroy() {
        for (View page : pages) {
            if (page instanceof Destroyable) {
                ((Destroyable) page).destroy();
            }
            if (page instanceof Releasable) {
                ((Releasable) page).release();
            }
        }
        clear();
    }

    /** Drops the pages above the root (the menu's page keeps its root for the next show). */
    public void release() {
        while (canGoBack()) pop(null, null);
    }

    // hides (or removes) a page once its out animation has played
    private void hide(final View page, Animation out, final boolean remove) {
        if (out == null) {
            if (remove) {
                container.removeView(page);
            } else {
                page.setVisibility(View.GONE);
            }
            return;
        }
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (remove) {
                    if (!pages.contains(page)) {
                        container.removeView(page);
                    }
                } else if (page != getCurrentView()) {
                    page.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        page.startAnimation(out);
    }
}
