/*
 * Plain serializable holder for one comment: id, text, author name and creation time, all public
 * strings.
 */
package com.torlatia.krishiguru.krishilibrary.Object;

import java.io.Serializable;

public class CommentLibraryObject implements Serializable {
    public String id;
    public String comment;
    public String commentedBy;
    public String createdAt;
}
