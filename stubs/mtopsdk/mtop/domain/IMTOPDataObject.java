/* Stand-in for the mtop SDK (mtopsdk.mtop.domain): marker for request and response data objects. */
package mtopsdk.mtop.domain;

import java.io.Serializable;

public interface IMTOPDataObject extends Serializable {
}
