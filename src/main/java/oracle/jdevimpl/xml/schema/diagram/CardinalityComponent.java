package oracle.jdevimpl.xml.schema.diagram;

import java.text.MessageFormat;

import oracle.jdevimpl.xml.schema.resource.XmlSchemaArb;

/**
 * This component displays the cardinality (minOccurs and maxOccurs) for
 * a particle. Should also consider whether to use an image to render
 * this (maybe on top of the connector?)
 */
public class CardinalityComponent extends TextComponent {
  /**
   * The minimum cardinality.
   */
  private int minimum;
  /**
   * The maximum cardinality. -1 == Infinity.
   */
  private int maximum;
  /**
   * Constant indicating an unbounded maximum.
   */
  public static final int UNBOUNDED = -1;
  public CardinalityComponent(Diagram diagram) {
    super(diagram);
    setFont(GraphicsUtils.getCardinalityFont());
    setForeground(GraphicsUtils.CARDINALITY_COLOR);
    setShowBorder(false);
  }
  /**
   * Get the preferred width of this component, which is 0 if the cardinality
   * is <= 1.
   * @return an int of the preferred width
   */
  @Override
  public int getPreferredWidth() {
    // Zero size when hidden, so particles such as 0..1 or 1..1 take no layout space.
    if (showCardinality()) {
      return super.getPreferredWidth();
    }
    return 0;
  }
  /**
   * Get the preferred height of this component, which is 0 if the cardinality
   * is <= 1.
   * @return an int of the preferred height
   */
  @Override
  public int getPreferredHeight() {
    if (showCardinality()) {
      return super.getPreferredHeight();
    }
    return 0;
  }
  /**
   * Set the minOccurs for this particle.
   * @param minimum the new minimum.
   */
  public void setMinimum(int minimum) {
    // Text is refreshed even while hidden, so it is current once visibility turns on.
    this.minimum = minimum;
    updateText();
    setVisible(showCardinality());
  }
  /**
   * Set the maxOccurs for this particle.
   * @param maximum the new maximum
   */
  public void setMaximum(int maximum) {
    this.maximum = maximum;
    updateText();
    setVisible(showCardinality());
  }
  /**
   * Return whether to actually show the cardinality. If min <= 1 and
   * max <= 1 then the connector does not depict a collection so we don't
   * show the cardinality.
   * @return true if we should show
   */
  private boolean showCardinality() {
    // Example: min 0, max 1 is hidden; min 1, max UNBOUNDED and min 2, max 2 are shown.
    return minimum > 1 || maximum > 1 || maximum == UNBOUNDED;
  }
  /**
   * Update the text to reflect the current minOccurs and maxOccurs.
   */
  private void updateText() {
    String min = String.valueOf(minimum);
    // UNBOUNDED is shown as the infinity sign; the resource pattern receives min as argument 0 and
    // max as argument 1.
    String max = (maximum == UNBOUNDED ?
                  "\u221E" :
                  String.valueOf(maximum));
    MessageFormat formatter =
      new MessageFormat(XmlSchemaArb.getString(XmlSchemaArb.CARDINALITY_FORMAT));
    setText(formatter.format(new Object[]{min, max}));
  }
}
