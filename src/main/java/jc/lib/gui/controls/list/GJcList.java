package jc.lib.gui.controls.list;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.stream.IntStream;

import javax.swing.AbstractListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import jc.lib.collection.list.JcList;
import jc.lib.container.collection.array.JcArrayList;
import jc.lib.observer.JcEvent;

/**
 * A scrollable multi-selection list that shows the toString() of items kept in a JcArrayList.
 * Items added through getBackingList().addItem() show at once. Mouse listeners added to it get
 * the clicks on its rows.
 */
public class GJcList<T> extends JScrollPane implements Iterable<T> {
	private static final long serialVersionUID = -2779651232405960372L;

	/**
	 * Fired with this list when the selection has changed.
	 */
	public final JcEvent<GJcList<T>> EVENT_ITEM_SELECTED = new JcEvent<>();

	private final ItemModel mModel = new ItemModel();
	private final JcArrayList<T> mItems = new JcArrayList<>() {
		@Override public boolean addItem(final T pItem) {
			super.addItem(pItem);
			GJcList.this.mModel.changed();
			return true;
		}
	};
	private final JList<T> gList = new JList<>(this.mModel);

	public GJcList() {
		this.setViewportView(this.gList);
		this.gList.addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting()) this.EVENT_ITEM_SELECTED.trigger(this);
		});
		this.gList.addMouseListener(new MouseAdapter() {
			@Override public void mouseClicked(final MouseEvent pE) {
				GJcList.this.dispatchEvent(SwingUtilities.convertMouseEvent(GJcList.this.gList, pE, GJcList.this));
			}
		});
	}

	public JcArrayList<T> getBackingList() {
		return this.mItems;
	}

	public void setListData(final Iterable<? extends T> pItems) {
		this.gList.clearSelection();
		this.mItems.setItems(pItems);
		this.mModel.changed();
	}

	public void removeAllItems() {
		this.gList.clearSelection();
		this.mItems.removeAllItems();
		this.mModel.changed();
	}

	public JcList<T> getAllItems() {
		return new JcList<>(this.mItems);
	}

	@Override public Iterator<T> iterator() {
		return this.mItems.iterator();
	}

	/**
	 * The first selected item, or null when none is selected.
	 */
	public T getSelectedItem() {
		return this.gList.getSelectedValue();
	}

	public List<T> getSelectedItems() {
		return this.gList.getSelectedValuesList();
	}

	public void setSelectedItem(final T pItem) {
		this.gList.setSelectedValue(pItem, true);
	}

	/**
	 * Selects every row that holds one of the given items, and no other.
	 */
	public void setSelectedItems(final JcList<T> pItems) {
		final HashSet<T> items = new HashSet<>(pItems);
		this.gList.setSelectedIndices(IntStream.range(0, this.mItems.getItemCount()).filter(i -> items.contains(this.mItems.get(i))).toArray());
	}

	public void setMinPrefSize(final int pMinWidth, final int pMinHeight, final int pPrefWidth, final int pPrefHeight) {
		this.setMinimumSize(new Dimension(pMinWidth, pMinHeight));
		this.setPreferredSize(new Dimension(pPrefWidth, pPrefHeight));
	}

	private class ItemModel extends AbstractListModel<T> {
		private static final long serialVersionUID = 8437167734540617316L;

		@Override public int getSize() {
			return GJcList.this.mItems.getItemCount();
		}

		@Override public T getElementAt(final int pIndex) {
			return GJcList.this.mItems.get(pIndex);
		}

		void changed() {
			this.fireContentsChanged(this, 0, Integer.MAX_VALUE);
		}
	}
}
