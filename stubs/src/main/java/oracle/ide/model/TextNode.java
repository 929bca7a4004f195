/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.model;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A document held as text, read from its URL and saved back to it. */
public class TextNode extends Node {
    private String text;

    public TextNode() {
    }

    public TextNode(URL url) {
        super(url);
    }

    public Reader getReader() throws IOException {
        return new StringReader(getText());
    }

    public String getText() throws IOException {
        if (text == null)
            text = load();
        return text;
    }

    public void setText(String text) {
        this.text = text;
        markDirty(true);
    }

    private String load() throws IOException {
        URL url = getURL();
        if (url == null || (toFile(url) != null && !toFile(url).exists()))
            return "";
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Override
    public void save() throws IOException {
        File file = toFile(getURL());
        if (file == null)
            throw new IOException("Cannot save " + getURL());
        if (file.getParentFile() != null)
            file.getParentFile().mkdirs();
        Files.write(file.toPath(), getText().getBytes(StandardCharsets.UTF_8));
        super.save();
    }

    @Override
    public void revert() throws IOException {
        text = load();
        super.revert();
    }
}
