package jc.lib.container.collection;

import java.util.List;

public interface IJcList<T> extends IJcCollection<T>, List<T> {
	// joins the library's collection methods with java.util.List
}
