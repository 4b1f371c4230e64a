/*
 * Drives the RMI wrapper of the remote file models end to end inside one JVM. setUp fills a
 * scratch folder and wraps a write-authorised IFileServiceNavigationModelRmi in an exported
 * server. It reaches that server only through a client over its stub, then lists "/". Each server
 * a test exports is recorded in servers so tearDown can unexport it.
 */
package com.ralnoro.swing.models.remotefileselector2.rmi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnoro.informationservices.InformationService;
import com.ralnoro.iom.SAS.LocalFolderWorkspace;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileModel2Interface;
import com.ralnoro.swing.models.remotefileselector2.ifileservice.IFileServiceNavigationModel;
import com.ralnoro.swing.models.remotefileselector2.informationservices.InformationServicesNavigationModel;
import com.ralnoro.swing.visuals.remotefileselector2.RB;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each use of the RMI pair, through a RemoteFileServiceModelClientImpl over the stub of an
 * exported RemoteFileServiceModelRmiImpl, so every call crosses RMI. The served folder holds
 * docs/sub/x.txt, empty/, a.txt and b.sas, listed as the rows docs, empty, a.txt, b.sas.
 */
public class RemoteFileServiceModelRmiTest {

   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   private File root;
   private IFileServiceNavigationModelRmi model;
   private RemoteFileServiceModelClientImpl client;
   /**
    * Servers exported during a test, in export order; index 0 is always the one setUp made.
    */
   private List servers = new ArrayList();

   @Before
   public void setUp() throws Exception {
      root = folder.getRoot();
      new File(root, "docs/sub").mkdirs();
      new File(root, "docs/sub/x.txt").createNewFile();
      new File(root, "empty").mkdir();
      new File(root, "a.txt").createNewFile();
      new File(root, "b.sas").createNewFile();
      // WRITE_AUTHORITY lets the command tests add folders. The tests also expect this model's
      // name cells to start editable.
      model = new IFileServiceNavigationModelRmi(new LocalFolderWorkspace("testhost", root),
                                                 IFileServiceNavigationModel.WRITE_AUTHORITY);
      client = export(model);
      client.setLocation("/");
      client.loadFileInfo();
   }

   @After
   public void tearDown() throws Exception {
      for (int i = 0; i < servers.size(); i++) {
         // A forced unexport frees each server even while calls are in progress, so no exported
         // object outlives its test.
         UnicastRemoteObject.unexportObject((RemoteFileServiceModelRmiImpl)servers.get(i), true);
      }
   }

   /**
    * RemoteObject.toStub works only on an exported object, so constructing the server exports it.
    * Calls through the stub then go over RMI even within one JVM.
    */
   private RemoteFileServiceModelClientImpl export(RemoteFileModel2Interface delegate) throws Exception {
      RemoteFileServiceModelRmiImpl server = new RemoteFileServiceModelRmiImpl(delegate);
      servers.add(server);
      return new RemoteFileServiceModelClientImpl((RemoteFileServiceModelRmi)RemoteObject.toStub(server));
   }

   private static List names(RemoteFileModel2Interface tableModel) {
      List names = new ArrayList();
      for (int i = 0; i < tableModel.getRowCount(); i++) {
         names.add(tableModel.getValueAt(i, 0));
      }
      return names;
   }

   @Test
   public void browsesAFolderThroughTheRmiPair() throws Exception {
      // Folders come first because loadFileInfo adds them before files.
      assertEquals(Arrays.asList("docs", "empty", "a.txt", "b.sas"), names(client));
      assertEquals(2, client.getColumnCount());
      assertEquals("Type", client.getColumnName(1));
      assertEquals(1, client.getColumnIndex("Type"));
      assertEquals(String.class, client.getColumnClass(0));
      assertEquals("Folder", client.getValueAt(0, 1));
      // Row 2 is a.txt, whose type is the text after its last dot, "txt".
      assertEquals("txt", client.getValueAt(2, 1));
      assertTrue(client.getNodeAt(0).isFolder());
      assertEquals("/", client.getNodeAt(2).getLocation());
      // The client is expected to answer a row out of range, here 4 or -1, with null rather than
      // an exception.
      assertNull(client.getNodeAt(4));
      assertNull(client.getValueAt(-1, 0));
      assertEquals("testhost", client.getServerName());
      assertEquals("/", client.getRootLocation());
      // At "/" the location equals the base path, so going up is restricted.
      assertTrue(client.isUpwardPathRestricted());

      client.setLocation("/docs/sub");
      client.loadFileInfo();
      assertEquals(Arrays.asList("x.txt"), names(client));
      assertEquals("/docs/sub", client.getLocation());
      assertEquals("/", client.getBasePath());
      assertFalse(client.isUpwardPathRestricted());
      // "/docs/sub" splits into "", "docs" and "sub". The empty part is skipped, so the root plus
      // two levels give three locations, and the current one is at index 2.
      assertEquals(Arrays.asList("/", "/docs", "/docs/sub"), client.getLocations());
      assertEquals(2, client.getLocationsCurrentPathIndex());
      assertArrayEquals(new String[][] {{"/", "/"}, {"docs", "/docs"}},
                        client.parseIntoFoldersAndLocations("/docs"));
      assertEquals("/docs/sub/y.txt", client.buildFullyQualifiedLocation("/docs/sub", "y.txt"));
   }

   @Test
   public void loadingAMissingFolderFailsOnTheClientWithTheServersMessage() throws Exception {
      client.setLocation("/missing");
      try {
         client.loadFileInfo();
         fail();
      } catch (RuntimeException e) {
         // The server's FileNotFoundException is expected to reach the client as a
         // RuntimeException whose message still names that exception and the location.
         assertTrue(e.getMessage(), e.getMessage().contains("FileNotFoundException: /missing"));
      }
      // loadFileInfo throws before it clears infoList, so the four rows of "/" remain.
      assertEquals(4, client.getRowCount());
   }

   /**
    * Exports a listener on any port, keeps its stub and unexports at once. Calls through that stub
    * then fail with NoSuchObjectException, as they would after a client went away.
    */
   private static Remote deadStub(Remote listener) throws Exception {
      Remote stub = UnicastRemoteObject.exportObject(listener, 0);
      UnicastRemoteObject.unexportObject(listener, true);
      return stub;
   }

   @Test
   public void clientListenersHearTheServerModelUntilRemoved() throws Exception {
      final List registered = new ArrayList();
      // Records each remote listener as it is registered, in call order, so the test can call them
      // directly later.
      RemoteFileServiceModelRmiImpl server = new RemoteFileServiceModelRmiImpl(model) {
         public void addPropertyChangeListener(RemotePropertyChangeListenerInterface l) throws RemoteException {
            registered.add(l);
            super.addPropertyChangeListener(l);
         }
         public void addTableModelListener(RemoteTableModelListenerInterface l) throws RemoteException {
            registered.add(l);
            super.addTableModelListener(l);
         }
      };
      servers.add(server);
      // The listeners of a client that went away without removing them come first.
      RemoteFileServiceModelRmi serverStub = (RemoteFileServiceModelRmi)RemoteObject.toStub(server);
      // These dead listeners take indexes 0 and 1 of registered; the client's live ones follow at
      // 2 and 3.
      serverStub.addPropertyChangeListener((RemotePropertyChangeListenerInterface)deadStub(new RemotePropertyChangeListenerImpl(null)));
      serverStub.addTableModelListener((RemoteTableModelListenerInterface)deadStub(new RemoteTableModelListenerImpl(null)));
      client = new RemoteFileServiceModelClientImpl(serverStub);
      final List heard = Collections.synchronizedList(new ArrayList());
      PropertyChangeListener propertyListener = evt -> heard.add(evt.getPropertyName() + "=" + evt.getNewValue());
      TableModelListener tableListener = evt -> heard.add("rows");
      client.addPropertyChangeListener(propertyListener);
      client.addTableModelListener(tableListener);
      // The change is made on the server model, not through the client, so events can reach heard
      // only through the remote callbacks.
      model.setLocation("/docs");
      model.loadFileInfo();
      // Lets any callback that the client passes to the event dispatch thread run before the
      // checks.
      SwingUtilities.invokeAndWait(() -> { });
      assertTrue(heard.contains("location=/docs"));
      assertTrue(heard.contains("rows"));
      // Exactly one location event and one table event are expected; the dead listeners registered
      // first must not stop delivery to the live ones.
      assertEquals(2, heard.size());

      client.removePropertyChangeListener(propertyListener);
      client.removeTableModelListener(tableListener);
      // The zero includes the dead table listener, so that one is expected to be gone from the
      // model too.
      assertEquals(0, model.getTableModelListeners().length);
      // The removed remote listeners are expected to be unexported, so calls through their stubs
      // fail like those to the dead ones.
      try {
         ((RemotePropertyChangeListenerInterface)registered.get(2)).propertyChange(new PropertyChangeEvent(model, "location", null, "/"));
         fail();
      } catch (NoSuchObjectException expected) {
      }
      try {
         ((RemoteTableModelListenerInterface)registered.get(3)).tableChanged(new TableModelEvent(model));
         fail();
      } catch (NoSuchObjectException expected) {
      }
      model.setLocation("/");
      model.loadFileInfo();
      SwingUtilities.invokeAndWait(() -> { });
      // After removal, a new location and reload add nothing to heard.
      assertEquals(2, heard.size());
   }

   /**
    * Adds a folder in "/" where "New Folder" is taken, refuses a taken name, then renames it.
    */
   private void addAndRenameFolder(BaseRemoteFileModelInterface rfsModel, RemoteFileModel2Interface rows) throws Exception {
      // Because "New Folder" is taken, the command is expected to pick "New Folder(1)".
      new File(root, "New Folder").mkdir();
      AddFolderCommand command = new AddFolderCommand();
      command.setModel(rfsModel);
      command.setFullyQualifiedLocation("/");
      command.execute(null);
      assertTrue(new File(root, "New Folder(1)").isDirectory());
      // addFolder appends the row of the new folder, so it is the last row.
      assertEquals("New Folder(1)", rows.getValueAt(rows.getRowCount() - 1, 0));
      assertTrue(command.isContentsChanged());
      assertEquals("/", command.getEventInfo().get("path"));

      // A name already taken in "/" is refused with the bundle's same-name text, and the event
      // info is cleared.
      command.setNewName("docs");
      try {
         command.execute(null);
         fail();
      } catch (IllegalArgumentException e) {
         assertEquals(RB.getStringResource(AddFolderCommand.RB_KEY, "sameName.txt"), e.getMessage());
      }
      assertNull(command.getEventInfo());

      // A free name renames the folder just added, both on disk and in the last row.
      command.setNewName("Reports");
      command.execute(null);
      assertTrue(new File(root, "Reports").isDirectory());
      assertFalse(new File(root, "New Folder(1)").exists());
      assertEquals("Reports", rows.getValueAt(rows.getRowCount() - 1, 0));
   }

   @Test
   public void addFolderCommandOnAPlainModelRenamesThroughRenameFolder() throws Exception {
      IFileServiceNavigationModel plain = new IFileServiceNavigationModel(new LocalFolderWorkspace("testhost", root));
      plain.setLocation("/");
      plain.loadFileInfo();
      addAndRenameFolder(plain, plain);
   }

   @Test
   public void addFolderCommandOverRmiRenamesTheLastRow() throws Exception {
      // Over RMI the rename is expected to go by row, where -1 stands for the last row, which
      // holds the added folder.
      addAndRenameFolder(client, client);
   }

   /**
    * Expects the command to fail on path with the formatted no-write-permissions text, and to
    * report that the add failed.
    */
   private static void assertNoWritePermissions(BaseRemoteFileModelInterface rfsModel, String path) {
      AddFolderCommand command = new AddFolderCommand();
      command.setModel(rfsModel);
      command.setFullyQualifiedLocation(path);
      try {
         command.execute(null);
         fail();
      } catch (IllegalArgumentException e) {
         String text = RB.getStringResource(AddFolderCommand.RB_RFS_KEY, "noWritePermissions.txt");
         assertEquals(MessageFormat.format(text, new Object[] {path}), e.getMessage());
      }
      assertTrue(command.isAddFailed());
   }

   @Test
   public void addFolderCommandReportsNoWritePermissions() throws Exception {
      // READ_AUTHORITY is below WRITE_AUTHORITY, so addFolder returns null without asking the
      // service.
      IFileServiceNavigationModel readOnly = new IFileServiceNavigationModel(
            new LocalFolderWorkspace("testhost", root), IFileServiceNavigationModel.READ_AUTHORITY, false);
      assertNoWritePermissions(readOnly, "/docs");
      assertFalse(new File(root, "docs/New Folder").exists());
      // The service cannot make a folder inside a file.
      assertNoWritePermissions(client, "/a.txt");
   }

   @Test
   public void editsItemsOverRmi() throws Exception {
      // Row 2 is a.txt. Then -1 renames the last row, b.sas, and the folder at row 1, empty,
      // becomes blank.
      client.renameItem(client.getNodeAt(2), "c.txt");
      client.renameItem(-1, "d.sas");
      client.renameFolder(client.getNodeAt(1), "blank");
      assertEquals(Arrays.asList("docs", "blank", "c.txt", "d.sas"), names(client));
      assertTrue(client.isExistingSubFolder("/", "blank"));
      assertTrue(client.isExistingFileItem("/", "d.sas"));
      assertFalse(client.isExistingFileItem("/", "a.txt"));

      assertTrue(client.isCellEditable(0, 0));
      assertFalse(client.isCellEditable(0, 1));
      // Editing the name cell of row 0 renames docs to papers, and sub/x.txt goes along with it.
      client.setValueAt("papers", 0, 0);
      assertTrue(new File(root, "papers/sub/x.txt").exists());
      client.setTableEditable(false);
      assertFalse(client.isCellEditable(0, 0));

      // The node of c.txt keeps the location "/", which differs from "/papers", so the move
      // happens and its row is appended after sub.
      RemoteFileMetadataInterface moved = client.getNodeAt(2);
      client.setLocation("/papers");
      client.loadFileInfo();
      client.moveItem(moved);
      assertTrue(new File(root, "papers/c.txt").exists());
      assertEquals(Arrays.asList("sub", "c.txt"), names(client));

      client.setLocation("/");
      client.loadFileInfo();
      // After the reload, "/" lists blank, papers and d.sas, so row 1 is papers, which is deleted
      // together with sub and x.txt.
      client.deleteItem(client.getNodeAt(1));
      assertFalse(new File(root, "papers").exists());
      assertEquals(Arrays.asList("blank", "d.sas"), names(client));
   }

   @Test
   public void pasteBufferOverRmi() throws Exception {
      // The buffer keeps insertion order, so a.txt, added first, is element 0.
      client.addToPasteBuffer(client.getNodeAt(2));
      client.addToPasteBuffer(client.getNodeAt(0));
      List buffer = client.getPasteBuffer();
      assertEquals(2, buffer.size());
      assertEquals("a.txt", ((RemoteFileMetadataInterface)buffer.get(0)).getName());
      client.setPasteBufferCommandType(2);
      assertEquals(2, client.getPasteBufferCommandType());
      client.clearPasteBuffer();
      assertTrue(client.getPasteBuffer().isEmpty());
   }

   @Test
   public void listingOptionsOverRmi() throws Exception {
      List types = new ArrayList(Arrays.asList("txt"));
      client.setFilterValues(types);
      assertSame(types, client.getFilterValues());
      // setFilterValues does not reload, so there are still four rows until loadFileInfo runs.
      assertEquals(4, client.getRowCount());
      client.setRefreshNeeded(true);
      client.loadFileInfo();
      assertFalse(client.isRefreshNeeded());
      // With only txt allowed, the folders stay and b.sas is dropped.
      assertEquals(Arrays.asList("docs", "empty", "a.txt"), names(client));

      // updateFilteredValues reloads at once, so b.sas replaces a.txt.
      client.updateFilteredValues(new ArrayList(Arrays.asList("sas")));
      assertEquals(Arrays.asList("docs", "empty", "b.sas"), names(client));

      // directoriesOnly also counts only from the next loadFileInfo, which then skips files.
      client.setDirectoriesOnly(true);
      assertTrue(client.isDirectoriesOnly());
      client.loadFileInfo();
      assertEquals(Arrays.asList("docs", "empty"), names(client));
   }

   @Test
   public void lookUpsAndNameChecksOverRmi() throws Exception {
      // A name without a leading separator is looked up in the current location, "/".
      assertArrayEquals(new String[] {"/", "a.txt"}, client.getFileInfo("a.txt"));
      // The last separator splits "/docs/sub" into the folder "/docs" and the name "sub", which is
      // found as a folder.
      assertArrayEquals(new String[] {"/docs", "sub"}, client.getFileInfo("/docs/sub"));
      assertNull(client.getFileInfo("c.txt"));
      // "b" alone is absent, so the name plus the type's extension, "b.sas", is tried and found.
      assertArrayEquals(new String[] {"/", "b.sas"}, client.getFileInfo("/", "b", "sas"));
      assertNull(client.getFileInfo("/", "b", "txt"));
      // x.txt counts as a duplicate in /docs/sub but not in /docs.
      assertTrue(client.isFileDuplicate("/docs/sub", "x", "txt"));
      assertFalse(client.isFileDuplicate("/docs", "x", "txt"));

      // " a/b " loses its separator and becomes " ab ", then loses its outer blanks.
      assertEquals("ab", client.getValidName(" a/b "));
      assertNull(client.getValidNameStatus("report"));
      assertEquals(RB.getStringResource("RemoteFileSelector.", "emptyName.txt"), client.getValidNameStatus(" "));
      // a\b cleans to "ab", which differs from the trimmed input, so the name is invalid.
      assertEquals(RB.getStringResource("RemoteFileSelector.", "invalidName.txt"), client.getValidNameStatus("a\\b"));

      assertEquals("/a.txt", client.getLocationForFolderItem("a.txt"));
      // docs holds sub. empty holds nothing, so its folder and file counts add up to zero.
      assertTrue(client.isFolderPopulated(client.getNodeAt(0)));
      assertFalse(client.isFolderPopulated(client.getNodeAt(1)));
   }

   @Test
   public void browsesAnInformationServiceWithSystemFoldersOnRequest() throws Exception {
      InformationService service = new InformationService("metadata");
      // The third argument marks System as a system folder, which stays hidden until system
      // folders are included.
      service.addFolder("/", "Shared Data", false);
      service.addFolder("/", "System", true);
      service.addItem("/", "Report.srx");
      service.addItem("/Shared Data", "Sales.tbl");
      final List removed = new ArrayList();
      // Records each listener removed from the model, to show what the server detaches.
      InformationServicesNavigationModel infoModel = new InformationServicesNavigationModel(service) {
         public void removePropertyChangeListener(PropertyChangeListener listener) {
            removed.add(listener);
            super.removePropertyChangeListener(listener);
         }
      };
      RemoteFileServiceModelClientImpl info = export(infoModel);
      info.setLocation("/");
      info.loadFileInfo();
      assertEquals(Arrays.asList("Shared Data", "Report.srx"), names(info));
      assertEquals("metadata", info.getServerName());

      // The flag needs a reload before System appears.
      info.setIncludeSystemFolders(true);
      assertTrue(info.isIncludeSystemFolders());
      info.loadFileInfo();
      assertEquals(Arrays.asList("Shared Data", "System", "Report.srx"), names(info));
      info.setLocation("/Shared Data");
      info.loadFileInfo();
      assertEquals(Arrays.asList("Sales.tbl"), names(info));

      PropertyChangeListener listener = evt -> { };
      info.addPropertyChangeListener(listener);
      info.removePropertyChangeListener(listener);
      // The model's removePropertyChangeListener is expected to be called once, with this test's
      // server, at index 1, as the listener.
      assertEquals(Arrays.asList(servers.get(1)), removed);
   }
}
