/*
 * Copies every regular file under example/pages to the same relative path under the web root,
 * creating folders as needed. It then points a CodeGenerator at the web and Java roots and runs
 * autoMake on the admin folder, so the pages are generated from those copies.
 */
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import dorsavex.web.codegen.CodeGenerator;

/**
 * Copies the page descriptions under example/pages into a web root and generates their JSPs and
 * controllers there: java Generate.java [webRoot] [javaRoot], run from the project's folder.
 */
public class Generate {
    public static void main(String[] args) throws Exception {
        Path pages = Path.of("example/pages");
        Path webRoot = Path.of(args.length > 0 ? args[0] : "target/example/web");
        String javaRoot = args.length > 1 ? args[1] : "target/example/java";
        try (Stream<Path> files = Files.walk(pages)) {
            // The stream is cast to Iterable so that a plain for-each can run, because Files.copy
            // throws IOException and a lambda passed to forEach could not throw it.
            for (Path xml : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Path copy = webRoot.resolve(pages.relativize(xml));
                Files.createDirectories(copy.getParent());
                // COPY_ATTRIBUTES keeps each XML file's modification time, and autoMake compares
                // that time with the time of the page's JSP.
                Files.copy(xml, copy, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
        CodeGenerator generator = new CodeGenerator();
        generator.setClassPath("example.web", "example.domain", javaRoot + "/", webRoot + "/");
        generator.autoMake("admin/");
    }
}
