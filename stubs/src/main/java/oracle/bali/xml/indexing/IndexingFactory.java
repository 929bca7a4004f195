/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.indexing;

import java.util.List;

import oracle.bali.xml.grammar.QualifiedName;

/** Says what an attribute value is filed under in the index (find usages). */
public interface IndexingFactory {
    List<IndexEntry> getIndexEntries(QualifiedName element, QualifiedName attribute, String value);

    /** A link name filed under a key, for the part [start, end) of the value. */
    class IndexEntry {
        private final String key;
        private final String linkName;
        private final int start;
        private final int end;

        public IndexEntry(String key, String linkName, int start, int end) {
            this.key = key;
            this.linkName = linkName;
            this.start = start;
            this.end = end;
        }

        public String getKey() {
            return key;
        }

        public String getLinkName() {
            return linkName;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }

        @Override
        public String toString() {
            return key + ":" + linkName + "[" + start + "," + end + ")";
        }
    }
}
