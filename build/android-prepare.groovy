// Runs in generate-sources (gmavenplus). Binds: project, session, log.
// 1) unpack every resolved AAR, put its classes.jar (+ libs/*.jar) on compile+test classpath
// 2) run aapt (v1) over app res + all AAR res -> R.java (app + library packages) and resources.ap_
// 3) write com/android/tools/test_config.properties for Robolectric
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.model.Dependency
import java.util.zip.ZipFile

def target = new File(project.build.directory)
def aarRoot = new File(target, 'aars')
def genDir = new File(target, 'generated-sources/aapt')
def apk = new File(target, 'resources.ap_')
def base = project.basedir
def props = project.properties
def srcRoot = new File(props['src.root']).canonicalFile
def top = srcRoot.parentFile

// Sources: src/main/java less the files named in build/excluded.txt (those that do not compile yet),
// plus the stand-ins of stubs/app, linked into target/src for kotlinc and javac.
def excluded = new File(top, 'build/excluded.txt').readLines()*.trim().findAll { it && !it.startsWith('#') } as Set
def linkDir = new File(target, 'src')
linkDir.deleteDir()
[new File(srcRoot, 'main/java'), new File(top, 'stubs/app')].findAll { it.isDirectory() }.each { root ->
  root.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = root.toPath().relativize(f.toPath()).toString()
    if (!(rel.endsWith('.kt') || rel.endsWith('.java')) || excluded.contains(rel)) return
    def link = new File(linkDir, rel)
    link.parentFile.mkdirs()
    java.nio.file.Files.createSymbolicLink(link.toPath(), f.toPath())
  }
}
project.addCompileSourceRoot(linkDir.path)

def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
jarHandler.language = 'java'

def unzip = { File zip, File dest ->
  def zf = new ZipFile(zip)
  try {
    zf.entries().each { e ->
      def out = new File(dest, e.name)
      if (!out.canonicalPath.startsWith(dest.canonicalPath)) return
      if (e.directory) { out.mkdirs(); return }
      out.parentFile.mkdirs()
      out.withOutputStream { os -> zf.getInputStream(e).withStream { is -> os << is } }
    }
  } finally { zf.close() }
}

// aapt (v1) rejects some things AGP/aapt2 wrote into AAR res/values*/*.xml:
//  - <id name="x"/>                         -> <item type="id" name="x"/>
//  - the same <attr> twice in one <declare-styleable> -> keep first
//  - <attr name="android:x" format=".."/> in a <declare-styleable> (constraintlayout 2.1.x) -> drop format
def sanitizeValues = { File resDir ->
  resDir.listFiles()?.findAll { it.directory && it.name.startsWith('values') }?.each { vd ->
    vd.listFiles()?.findAll { it.name.endsWith('.xml') }?.each { f ->
      def dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance()
      def doc = dbf.newDocumentBuilder().parse(f)
      boolean changed = false
      def root = doc.documentElement
      def kids = root.childNodes
      for (int i = 0; i < kids.length; i++) {
        def n = kids.item(i)
        if (n.nodeType != org.w3c.dom.Node.ELEMENT_NODE) continue
        if (n.nodeName == 'id') {
          def item = doc.renameNode(n, null, 'item'); item.setAttribute('type', 'id'); changed = true
        } else if (n.nodeName == 'declare-styleable') {
          def seen = new HashSet(); def dups = []
          def attrs = n.childNodes
          for (int j = 0; j < attrs.length; j++) {
            def c = attrs.item(j)
            if (c.nodeType != org.w3c.dom.Node.ELEMENT_NODE || c.nodeName != 'attr') continue
            if (!seen.add(c.getAttribute('name'))) dups << c
            else if (c.getAttribute('name').startsWith('android:') && c.hasAttribute('format')) { c.removeAttribute('format'); changed = true }
          }
          dups.each { n.removeChild(it); changed = true }
        }
      }
      if (changed) {
        def tf = javax.xml.transform.TransformerFactory.newInstance().newTransformer()
        tf.transform(new javax.xml.transform.dom.DOMSource(doc), new javax.xml.transform.stream.StreamResult(f))
      }
    }
  }
}

def resDirs = []
def packages = new LinkedHashSet()
def assetDirs = []
def aars = project.artifacts.findAll { it.type == 'aar' }
aars.each { a ->
  def dir = new File(aarRoot, "${a.groupId}__${a.artifactId}__${a.version}")
  def stamp = new File(dir, '.unpacked')
  if (!stamp.exists()) { dir.deleteDir(); dir.mkdirs(); unzip(a.file, dir); if (new File(dir, 'res').isDirectory()) sanitizeValues(new File(dir, 'res')); stamp.text = a.file.path }
  def classesJar = new File(dir, 'classes.jar')
  def jars = []
  if (classesJar.exists()) jars << classesJar
  new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.sort()?.each { jars << it }
  // (a) artifact objects of the current (test-scope) resolution -> used by test-compile/surefire if Maven reuses them
  if (classesJar.exists()) { a.file = classesJar; a.artifactHandler = jarHandler }
  // (b) model-level system deps -> survive Maven's re-resolution for compile scope
  jars.eachWithIndex { j, i ->
    def d = new Dependency(groupId: a.groupId, artifactId: "${a.artifactId}__aar${i}", version: a.version,
                           scope: 'system', systemPath: j.absolutePath)
    project.model.addDependency(d)
  }
  def res = new File(dir, 'res')
  if (res.isDirectory() && res.list().length > 0) resDirs << res
  def assets = new File(dir, 'assets')
  if (assets.isDirectory()) assetDirs << assets
  def rtxt = new File(dir, 'R.txt')
  def manifest = new File(dir, 'AndroidManifest.xml')
  if (manifest.exists() && ((rtxt.exists() && rtxt.length() > 0) || resDirs.contains(res))) {
    packages << javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(manifest).documentElement.getAttribute('package')
  }
}
// android-all 15 carries META-INF/*.kotlin_module files with Kotlin 1.9 metadata, which
// kotlinc 1.7 rejects ("incompatible version of Kotlin"). Compile against a copy without them.
def androidAll = project.artifacts.find { it.groupId == 'org.robolectric' && it.artifactId == 'android-all' }
def androidAllOrig = androidAll.file.path.contains('android-all-stripped') ? new File(props['android.all.orig']) : androidAll.file
props['android.all.orig'] = androidAllOrig.path
def stripped = new File(target, 'android-all-stripped.jar')
if (!stripped.exists()) {
  java.nio.file.Files.copy(androidAllOrig.toPath(), stripped.toPath())
  def fs = java.nio.file.FileSystems.newFileSystem(stripped.toPath(), (ClassLoader) null)
  try {
    java.nio.file.Files.list(fs.getPath('/META-INF')).filter { it.toString().endsWith('.kotlin_module') }
        .toList().each { java.nio.file.Files.delete(it) }
  } finally { fs.close() }
}
androidAll.file = stripped
project.model.dependencies.removeIf { it.groupId == 'org.robolectric' && it.artifactId == 'android-all' }
project.model.addDependency(new Dependency(groupId: 'org.robolectric', artifactId: 'android-all-stripped',
    version: androidAll.version, scope: 'system', systemPath: stripped.absolutePath))

def appPkg = props['app.package']
packages.remove(appPkg)
log.info("AARs: ${aars.size()}, with res: ${resDirs.size()}, R packages: ${packages.size()}")

// ---- aapt ----
genDir.deleteDir(); genDir.mkdirs()
// aapt v1 fails on '@id/x' used before the '@+id/x' that declares it (material 1.4 layouts):
// declare every '@+id/' seen in any res dir in a generated, lowest-priority values file.
def appRes = new File(srcRoot, 'main/res')
def ids = new TreeSet()
([appRes] + resDirs).each { rd ->
  rd.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    if (f.name.endsWith('.xml') && !f.parentFile.name.startsWith('values')) (f.text =~ /@\+id\/([A-Za-z0-9_.]+)/).each { ids << it[1] }
  }
}
def idsDir = new File(target, 'aapt-ids/values'); idsDir.mkdirs()
new File(idsDir, 'ids.xml').text = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
    ids.collect { "  <item type=\"id\" name=\"${it}\"/>" }.join('\n') + '\n</resources>\n'
resDirs << idsDir.parentFile
// aapt v1 knows no res/navigation: compile a copy of the app res where the graphs are xml resources
// (and @navigation/ refs are @xml/), then give R a navigation class with their ids.
def appResCopy = new File(target, 'app-res')
appResCopy.deleteDir()
def navNames = []
appRes.eachFileRecurse(groovy.io.FileType.FILES) { f ->
  def rel = appRes.toPath().relativize(f.toPath()).toString()
  def nav = rel.startsWith('navigation/')
  if (nav) { rel = 'xml/' + f.name; navNames << f.name - '.xml' }
  def out = new File(appResCopy, rel); out.parentFile.mkdirs()
  if (f.name.endsWith('.xml')) out.text = f.getText('UTF-8').replace('@navigation/', '@xml/')
  else java.nio.file.Files.copy(f.toPath(), out.toPath())
}
def manifestFile = new File(srcRoot, 'main/AndroidManifest.xml')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifestFile.path, '-I', props['framework.res'],
           '-J', genDir.path, '-F', apk.path, '-S', appResCopy.path]
resDirs.each { cmd += ['-S', it.path] }
// app assets first, then each AAR's (libphonenumber's metadata, for one): merged into one -A dir
def mergedAssets = new File(target, 'assets')
mergedAssets.deleteDir()
([new File(srcRoot, 'main/assets')] + assetDirs).findAll { it.isDirectory() }.each { dir ->
  dir.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def out = new File(mergedAssets, dir.toPath().relativize(f.toPath()).toString())
    if (!out.exists()) { out.parentFile.mkdirs(); java.nio.file.Files.copy(f.toPath(), out.toPath()) }
  }
}
if (mergedAssets.isDirectory()) cmd += ['-A', mergedAssets.path]
if (packages) cmd += ['--extra-packages', packages.join(':')]
def t0 = System.currentTimeMillis()
def p = new ProcessBuilder(cmd.collect { it.toString() }).redirectErrorStream(true).start()
def out = p.inputStream.text
if (p.waitFor() != 0) { log.error(out); throw new RuntimeException("aapt failed (exit ${p.exitValue()})") }
if (out.trim()) log.info(out.readLines().take(30).join('\n'))
log.info("aapt ok in ${System.currentTimeMillis() - t0} ms -> ${apk}")
def appR = new File(genDir, appPkg.replace('.', '/') + '/R.java')
if (navNames) {
  def rText = appR.text
  def xmlClass = rText.substring(rText.indexOf('public static final class xml {'))
  def navClass = '    public static final class navigation {\n' + navNames.collect { n ->
    def m = xmlClass =~ /public static final int ${n}=(0x[0-9a-f]+);/
    "        public static final int ${n}=${m[0][1]};\n" }.join('') + '    }\n'
  appR.text = rText.replaceFirst(/public final class R \{\n/, 'public final class R {\n' + navClass)
}
project.addCompileSourceRoot(genDir.path)

// ---- Robolectric build-system config ----
def cfgDir = new File(project.build.testOutputDirectory, 'com/android/tools')
cfgDir.mkdirs()
def cfg = new Properties()
cfg['android_merged_manifest'] = manifestFile.absolutePath
cfg['android_resource_apk'] = apk.absolutePath
cfg['android_custom_package'] = appPkg
// Robolectric: take the SDK jar Maven already resolved (no second download, works offline)
def deps = new Properties()
deps["org.robolectric:android-all:${androidAll.version}".toString()] = androidAllOrig.absolutePath
new File(project.build.testOutputDirectory, 'robolectric-deps.properties').withWriter('UTF-8') { deps.store(it, null) }
new File(cfgDir, 'test_config.properties').withWriter('UTF-8') { cfg.store(it, 'generated by android-prepare.groovy') }
