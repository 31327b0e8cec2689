// Stand-in for the attendance base services' query of attendance files under a form's permission;
// the stand-in checks permission by org alone, so form, app and field are not kept.
package kd.wtc.wtbs.common.model.attfile;

public class AttFileF7QueryParam extends AttFileQueryParam {

    public void setFormId(String formId) {
    }

    public void setAppId(String appId) {
    }

    public void setPermField(String permField) {
    }
}
