package oracle.jdevimpl.xml.schema.diagram;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.jdevimpl.xml.schema.XmlSchemaDesignGui;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaArb;

import org.w3c.dom.Node;

/**
 * The design view's Swing component: the Diagram in a scroll pane, with a glass pane over it that
 * holds the in-place editors and shows where a drop would go. The glass pane has the Diagram's
 * coordinates and scrolls with it. An invalid or unsupported document shows a message instead.
 */
public class DiagramPanel extends JPanel
{
  private XmlSchemaDesignGui gui;
  private Diagram diagram;
  private JComponent glassPane = new GlassPane();
  private JScrollPane scrollPane;
  private JLabel message = new JLabel();
  private boolean schemaValid = true;
  private boolean supported = true;
  private volatile BackGroundThread buildThread;
  private volatile Runnable finishBuild;

  public DiagramPanel(XmlSchemaDesignGui gui, ComponentFactory componentFactory)
  {
    super(new BorderLayout());
    this.gui = gui;
    diagram = new Diagram(this, gui, componentFactory);

    JLayeredPane layers = new JLayeredPane()
      {
        public Dimension getPreferredSize()
        {
          return diagram.getPreferredSize();
        }

        public void doLayout()
        {
          diagram.setBounds(0, 0, getWidth(), getHeight());
          glassPane.setBounds(0, 0, getWidth(), getHeight());
        }
      };
    layers.add(diagram, JLayeredPane.DEFAULT_LAYER);
    layers.add(glassPane, JLayeredPane.PALETTE_LAYER);
    scrollPane = new JScrollPane(layers);
    scrollPane.getViewport().setBackground(GraphicsUtils.DIAGRAM_BACKGROUND_COLOR);
    scrollPane.getVerticalScrollBar().setUnitIncrement(16);
    scrollPane.getHorizontalScrollBar().setUnitIncrement(16);
    message.setHorizontalAlignment(SwingConstants.CENTER);
    add(scrollPane, BorderLayout.CENTER);
  }

  public Diagram getDiagram()
  {
    return diagram;
  }

  public XmlSchemaDesignGui getGui()
  {
    return gui;
  }

  /**
   * The layer over the Diagram, in the Diagram's coordinates.
   */
  public JComponent getGlassPane()
  {
    return glassPane;
  }

  /**
   * Builds the diagram of the schema element; null empties it.
   */
  public void setDiagramRoot(Node root)
  {
    diagram.setRoot(root);
  }

  /**
   * False shows that the schema is invalid instead of the diagram.
   */
  public void setValid(boolean valid)
  {
    if (valid != schemaValid)
    {
      schemaValid = valid;
      showState();
    }
  }

  /**
   * False shows that the schema's version is not supported instead of the diagram.
   */
  public void setSupported(boolean supported)
  {
    if (supported != this.supported)
    {
      this.supported = supported;
      showState();
    }
  }

  private void showState()
  {
    String text = !supported ? XmlSchemaArb.getString(XmlSchemaArb.UNSUPPORTED_VERSION) :
                  !schemaValid ? XmlSchemaArb.getString(XmlSchemaArb.INVALID_DOCUMENT) : null;
    removeAll();
    if (text != null)
    {
      message.setText("<html>" + text + "</html>");
      add(message, BorderLayout.CENTER);
    }
    else
    {
      add(scrollPane, BorderLayout.CENTER);
    }
    revalidate();
    repaint();
  }

  /**
   * Runs the work in a BackGroundThread under the view's read lock, where references resolve at
   * once, then, once, the step that puts its result in place on the event thread. A build stopped
   * before that step, or one that failed (a related schema it reads, which the lock does not
   * cover, may change under it), runs the discard step instead.
   */
  void build(final Runnable work, final Runnable install, final Runnable discard)
  {
    stopBackgroundActivities(true);
    final boolean[] done = new boolean[1];
    final BackGroundThread[] thread = new BackGroundThread[1];
    final AtomicBoolean finished = new AtomicBoolean();
    final Runnable finish = new Runnable()
      {
        public void run()
        {
          if (finished.compareAndSet(false, true))
          {
            (done[0] && !thread[0].isThreadInterrupted() ? install : discard).run();
          }
        }
      };
    thread[0] = new BackGroundThread(new Runnable()
      {
        public void run()
        {
          diagram.getView().acquireReadLock();
          try
          {
            work.run();
            done[0] = true;
          }
          finally
          {
            diagram.getView().releaseReadLock();
            SwingUtilities.invokeLater(finish);
          }
        }
      }, "Schema diagram");
    buildThread = thread[0];
    finishBuild = finish;
    buildThread.start();
  }

  /**
   * Stops the build running in the background and, if asked, waits for its end and discards it
   * at once, so that it gives up what it took before anything newer starts. A build that has
   * ended but is not in place yet is stopped too.
   */
  public void stopBackgroundActivities(boolean waitForCompletion)
  {
    if (buildThread != null)
    {
      buildThread.interruptThread();
      if (waitForCompletion && buildThread != Thread.currentThread())
      {
        waitForBuild();
        finishBuild.run();
      }
    }
  }

  /**
   * Waits for the end of the build running in the background.
   */
  void waitForBuild()
  {
    if (buildThread != null)
    {
      try
      {
        buildThread.join();
      }
      catch (InterruptedException e)
      {
        Thread.currentThread().interrupt();
      }
    }
  }

  public void dispose()
  {
    stopBackgroundActivities(true);
    diagram.dispose();
    gui = null;
  }

  /**
   * Holds the editors and paints the view's drop location. It takes no mouse events, so they
   * reach the Diagram below, and passes the focus it is asked for on to the Diagram.
   */
  private class GlassPane extends JComponent
  {
    GlassPane()
    {
      setFocusable(false);
    }

    public void requestFocus()
    {
      diagram.requestFocus();
    }

    protected void paintComponent(Graphics g)
    {
      DomPosition drop = diagram.getView().getDropLocation();
      DiagramSchemaComponent component = drop != null ? diagram.findComponent(drop.getTargetNode()) : null;
      DiagramComponent parent = component != null ? component.getParent() : null;
      Shape shape = parent != null ? parent.getDomPositionShape(component, drop.getRelativePosition()) : null;
      if (shape != null)
      {
        // The shape is in the parent's coordinates
        Rectangle origin = diagram.getViewBounds(parent);
        AffineTransform transform = AffineTransform.getTranslateInstance(origin.x, origin.y);
        transform.scale(diagram.getZoomFactor(), diagram.getZoomFactor());
        Graphics2D g2d = (Graphics2D)g;
        g2d.setColor(GraphicsUtils.SELECTION_BORDER_COLOR);
        g2d.setStroke(new BasicStroke(2.0f));
        g2d.draw(transform.createTransformedShape(shape));
      }
    }
  }
}
