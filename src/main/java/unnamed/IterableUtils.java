/*
 * Turns an ItemSequence into a joined string or a list, each in one pass over its iterator. join
 * formats each element through TextAppender.appendElement and puts the separator only between
 * elements.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class IterableUtils extends SequenceFunctionsBase {

    protected IterableUtils() {
        super(0);
    }

    public static String join(ItemSequence joinToString, String obj) {
        // Throws NullPointerException on a null sequence before any work.
        joinToString.getClass();
        StringBuilder sb = new StringBuilder();
        sb.append((CharSequence) "");
        int i = 0;
        for (Iterator iterator = joinToString.iterator(); iterator.hasNext(); ) {
            Object next = iterator.next();
            i++;
            // i counts the elements seen so far, so three elements get exactly two separators,
            // placed before the second and third.
            if (i > 1) {
                sb.append((CharSequence) obj);
            }
            TextAppender.appendElement(sb, next, null);
        }
        sb.append((CharSequence) "");
        String sb2 = sb.toString();
        return sb2;
    }

    public static List toList(ItemSequence toList) {
        Iterator iterator = toList.iterator();
        // An empty sequence returns the shared EmptyItemList.instance and one element goes through
        // ListFactory.listOf, so only two or more elements build a new ArrayList.
        if (!iterator.hasNext()) {
            return EmptyItemList.instance;
        }
        Object next = iterator.next();
        if (!iterator.hasNext()) {
            return ListFactory.listOf(next);
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(next);
        while (iterator.hasNext()) {
            arrayList.add(iterator.next());
        }
        return arrayList;
    }
}
