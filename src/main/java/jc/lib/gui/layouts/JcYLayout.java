package jc.lib.gui.layouts;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the visible children top to bottom, each as wide as the container, at their preferred
 * heights. When the container is shorter than that, each child gives up height in proportion to
 * what it wants beyond its minimum height.
 */
public class JcYLayout implements LayoutManager {

	@Override public void addLayoutComponent(final String pName, final Component pComp) {
		// no constraints
	}

	@Override public void removeLayoutComponent(final Component pComp) {
		// no constraints
	}

	@Override public Dimension preferredLayoutSize(final Container pParent) {
		return size(pParent, true);
	}

	@Override public Dimension minimumLayoutSize(final Container pParent) {
		return size(pParent, false);
	}

	private static Dimension size(final Container pParent, final boolean pPreferred) {
		final Dimension ret = new Dimension();
		for (final Component c : pParent.getComponents()) {
			if (!c.isVisible()) continue;
			final Dimension d = pPreferred ? c.getPreferredSize() : c.getMinimumSize();
			ret.width = Math.max(ret.width, d.width);
			ret.height += d.height;
		}
		final Insets insets = pParent.getInsets();
		ret.width += insets.left + insets.right;
		ret.height += insets.top + insets.bottom;
		return ret;
	}

	@Override public void layoutContainer(final Container pParent) {
		final Insets insets = pParent.getInsets();
		final int width = pParent.getWidth() - insets.left - insets.right;
		final long missing = Math.max(0, preferredLayoutSize(pParent).height - pParent.getHeight());
		long shrinkable = 0;
		for (final Component c : pParent.getComponents())
			if (c.isVisible()) shrinkable += slack(c);

		int y = insets.top;
		for (final Component c : pParent.getComponents()) {
			if (!c.isVisible()) continue;
			final long slack = slack(c);
			final int height = c.getPreferredSize().height - (int) (shrinkable == 0 ? 0 : Math.min(slack, missing * slack / shrinkable));
			c.setBounds(insets.left, y, width, height);
			y += height;
		}
	}

	private static int slack(final Component pComp) {
		return Math.max(0, pComp.getPreferredSize().height - pComp.getMinimumSize().height);
	}
}
