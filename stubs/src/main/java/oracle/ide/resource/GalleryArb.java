/* Stand-in for the host IDE's class of this name, with only the members this project calls:
   the gallery strings it is asked for. */
package oracle.ide.resource;

public final class GalleryArb {
    private GalleryArb() {
    }

    public static String getString(int id) {
        switch (id) {
        case 106: return "XML Schema";
        case 107: return "Creates a new XML Schema document (.xsd).";
        default: return null;
        }
    }
}
