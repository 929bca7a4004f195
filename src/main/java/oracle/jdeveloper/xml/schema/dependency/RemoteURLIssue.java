package oracle.jdeveloper.xml.schema.dependency;

import oracle.bali.xml.model.dependency.ResultIssue;
import oracle.javatools.status.Severity;

/**
 * An issue of a schema reference to a remote location that was not loaded or could not be reached.
 */
public class RemoteURLIssue extends ResultIssue
{
  public RemoteURLIssue(Severity severity, String message)
  {
    super(severity, message);
  }
}
