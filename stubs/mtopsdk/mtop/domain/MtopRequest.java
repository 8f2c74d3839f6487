/* Stand-in for the mtop SDK (mtopsdk.mtop.domain): a request given by API name, version and plain parameters. */
package mtopsdk.mtop.domain;

import java.util.LinkedHashMap;
import java.util.Map;

public class MtopRequest {

    private String apiName;
    private String version;
    private Map<String, String> dataParams = new LinkedHashMap<>();

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Map<String, String> getDataParams() {
        return dataParams;
    }

    public void setDataParams(Map<String, String> dataParams) {
        this.dataParams = dataParams;
    }
}
