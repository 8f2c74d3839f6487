/* Stand-in for the mtop SDK (mtopsdk.mtop.domain): base of the parsed reply classes; subclasses narrow getData(). */
package mtopsdk.mtop.domain;

public abstract class BaseOutDo implements IMTOPDataObject {

    public abstract Object getData();
}
