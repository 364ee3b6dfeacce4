/* Stand-in for the Zendesk Support SDK (not served): a new support request. */
package zendesk.support;

import java.util.ArrayList;
import java.util.List;

/**
 * A new request's subject, body and upload tokens; null attachments become empty.
 */
public class CreateRequest {
    private String subject;
    private String description;
    private List<String> attachments = new ArrayList<>();

    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public List<String> getAttachments() { return attachments; }
    public void setAttachments(List<String> attachments) {
        this.attachments = attachments == null ? new ArrayList<>() : new ArrayList<>(attachments);
    }
}
